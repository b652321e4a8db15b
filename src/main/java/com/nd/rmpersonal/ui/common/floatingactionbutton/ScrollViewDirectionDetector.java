/*
 * Turns raw vertical scroll offsets into up or down events and ignores moves no larger than the
 * threshold.
 */
package com.nd.rmpersonal.ui.common.floatingactionbutton;

import android.widget.ScrollView;

abstract class ScrollViewDirectionDetector implements ObservableScrollView.ScrollChangedListener {
    private int                 lastScrollY;
    /** Minimal distance before a scroll gesture is recognized */
    private int                 scrollThreshold;

    abstract void onScrollUp();

    abstract void onScrollDown();

    @Override
    public void onScrollChanged(final ScrollView who, final int x, final int y, final int oldX, final int oldY) {
        // Example: with threshold 10 and a last value of 100, y 115 gives a delta of 15 and calls
        // onScrollUp, while y 105 raises no event.
        boolean isSignificantDelta = Math.abs(y - lastScrollY) > scrollThreshold;
        if (isSignificantDelta) {
            if (y > lastScrollY) {
                onScrollUp();
            } else {
                onScrollDown();
            }
        }

        // Updated on every call, so many small steps that are each below the threshold never fire
        // an event.
        lastScrollY = y;
    }

    public void setScrollThreshold(final int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
    }
}
