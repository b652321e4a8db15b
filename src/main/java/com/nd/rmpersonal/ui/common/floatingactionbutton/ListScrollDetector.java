package com.nd.rmpersonal.ui.common.floatingactionbutton;

import android.support.annotation.NonNull;
import android.widget.AbsListView;

/**
 * Works out the scroll direction from the first visible position and the top offset of its view.
 */
abstract class ListScrollDetector implements AbsListView.OnScrollListener {

    /** The listView we are currently observing. */
    private AbsListView listView;
    /** Last measured top offset of the first child */
    private int lastOffset;
    /** Last recorded first visible item position */
    private int lastFirstVisibleItem;
    /** Minimal distance before a scroll gesture is recognized */
    private int scrollThreshold;

    abstract void onScrollUp();

    abstract void onScrollDown();

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        // An empty list fires nothing and leaves the recorded state unchanged.
        if (totalItemCount == 0) {
            return;
        }

        // A change of first item always fires a callback, whatever scrollThreshold is. A lower or
        // equal position counts as down.
        if (isSameFirstItem(firstVisibleItem)) {
            // same first item: compare the offset of its top
            int newOffset = getFirstChildTop();
            // Within one item, only moves larger than the threshold count. For example, offset 0
            // then -30 with threshold 20 calls onScrollUp.
            boolean isSignificantDelta = Math.abs(lastOffset - newOffset) > scrollThreshold;

            if (isSignificantDelta) {
                if (lastOffset > newOffset) {
                    onScrollUp();
                } else {
                    onScrollDown();
                }
            }

            // Updated even for small moves, so steps under the threshold do not add up.
            lastOffset = newOffset;
        } else {
            // first item changed, compare with last first visible item
            if (firstVisibleItem > lastFirstVisibleItem) {
                onScrollUp();
            } else {
                onScrollDown();
            }

            lastOffset        = getFirstChildTop();
            lastFirstVisibleItem = firstVisibleItem;
        }
    }

    public void setScrollThreshold(final int scrollThreshold) {
        // Until this is set the threshold is 0, so any offset change fires.
        this.scrollThreshold = scrollThreshold;
    }

    public void setListView(@NonNull final AbsListView listView) {
        this.listView = listView;
    }

    /** Whether the given item is the same as the last recorded first item */
    private boolean isSameFirstItem(final int firstVisibleItem) {
        return firstVisibleItem == lastFirstVisibleItem;
    }

    /** Returns the offset of the first item in the list. */
    private int getFirstChildTop() {
        // Gives 0 before setListView is called or while no child is laid out.
        return listView != null && listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;
    }
}
