/*
 * Scrolls a view by the fixed scrollDistance when the observed layout bottom shrinks by more than
 * threshold pixels. It scrolls back to the origin when the bottom grows by more than threshold,
 * and ignores any change within threshold.
 */
package com.nd.rmpersonal.utils;

import android.view.View;

final class ScrollOnLayoutListener implements View.OnLayoutChangeListener {

    final int threshold;

    final View view;

    final int scrollDistance;

    ScrollOnLayoutListener(int threshold, View view, int scrollDistance) {
        this.threshold = threshold;
        this.view = view;
        this.scrollDistance = scrollDistance;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int delta = oldBottom - bottom;
        if (delta > threshold) {
            view.scrollBy(0, scrollDistance);
        } else if (-delta > threshold) {
            view.scrollTo(0, 0);
        }
    }
}
