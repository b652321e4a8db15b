package com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview;

/**
 * Content of a PullToRefreshLayout: says whether it is scrolled to its top (may be pulled down)
 * or to its bottom (may be pulled up).
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
