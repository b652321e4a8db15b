/*
 * Watches a view's layout bottom. When the bottom moves up by more than threshold pixels, it posts
 * a ScrollToViewRunnable so the anchor view is brought into sight after layout. When the bottom
 * moves back down by more than threshold, it scrolls to the top.
 */
package com.nd.rmpersonal.utils;

import android.app.Activity;
import android.view.View;

final class KeyboardLayoutListener implements View.OnLayoutChangeListener {

    final int threshold;

    final View scrollView;

    final View anchorView;

    final Activity activity;

    KeyboardLayoutListener(int threshold, View scrollView, View anchorView, Activity activity) {
        this.threshold = threshold;
        this.scrollView = scrollView;
        this.anchorView = anchorView;
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: with threshold 200, an oldBottom of 1800 and a bottom of 1000 give a delta of
        // 800, so the scroll is posted. The reverse change gives -800 and resets the scroll.
        int delta = oldBottom - bottom;
        if (delta > threshold) {
            scrollView.post(new ScrollToViewRunnable(this, bottom));
        } else if (-delta > threshold) {
            scrollView.scrollTo(0, 0);
        }
    }
}
