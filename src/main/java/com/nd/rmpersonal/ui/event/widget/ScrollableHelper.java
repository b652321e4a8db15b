package com.nd.rmpersonal.ui.event.widget;

import android.view.View;

/**
 * Tells the ScrollableLayout whether the inner scrolling view (supplied by a container) is at its
 * top, so the header is only pulled back down when the inner view cannot scroll up any more.
 */
public class ScrollableHelper {

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /**
     * True when there is no inner view or it is scrolled to its top.
     */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
