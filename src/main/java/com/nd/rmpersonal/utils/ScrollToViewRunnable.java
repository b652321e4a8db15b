/*
 * Scrolls the listener's scroll view just far enough that the anchor view's bottom sits above the
 * new layout bottom, plus a 10 dp margin.
 */
package com.nd.rmpersonal.utils;

import android.graphics.Rect;

class ScrollToViewRunnable implements Runnable {

    final KeyboardLayoutListener parent;

    final int bottom;

    ScrollToViewRunnable(KeyboardLayoutListener parent, int bottom) {
        this.parent = parent;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        int[] position = new int[2];
        parent.anchorView.getLocationOnScreen(position);
        Rect rect = new Rect();
        parent.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        int targetBottom = position[1] + parent.anchorView.getHeight();
        // Example: an anchor at screen y 1100 with height 80 ends at 1180. With a bottom of 1000
        // and a visible-frame top of 60, the scroll is 120, so the view moves 120 px plus 10 dp.
        int scroll = targetBottom - bottom - top;

        if (scroll > 0) {
            parent.scrollView.scrollBy(0, (int) (scroll + DisplayUtils.dp2px(parent.activity.getApplicationContext(), 10)));
        }
    }

}
