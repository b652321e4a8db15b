/*
 * Lets the sticky-header list serve as pullable content by running PullableHelper's top and bottom
 * checks on the list returned by getWrappedList rather than on this view itself.
 */
package com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.rmpersonal.ui.common.stickylistview.StickyListHeadersListView;

/**
 * Sticky-header list that can be the content of a PullToRefreshLayout.
 */
public class PullableStickyListHeadersListView extends StickyListHeadersListView implements Pullable {

    public PullableStickyListHeadersListView(Context context) {
        super(context);
    }

    public PullableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown() {
        // When getWrappedList gives null, PullableHelper returns false, so no pull starts; an
        // empty list allows both pulls.
        return PullableHelper.canPullDown(getWrappedList());
    }

    @Override
    public boolean canPullUp() {
        return PullableHelper.canPullUp(getWrappedList());
    }
}
