/*
 * Counts open slide views on the menu. Each open event adds one and marks the user as dragging,
 * and each shrink subtracts one.
 */
package com.nd.rmpersonal.ui.home.widget;

import com.nd.android.commons.bus.BusEventListener;

/**
 * 事件监听
 */
class SlidingMenuEventListener implements BusEventListener<Object> {
    final MainSlidingMenu menu;

    SlidingMenuEventListener(MainSlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onEvent(String eventFlag, Object obj) {
        if (eventFlag.equals("slide_view_shrink")) {
            menu.pendingState -= 1;
        } else if (eventFlag.equals("slide_view_open")) {
            menu.userDragging = true;
            menu.pendingState += 1;
        }
        // For example, open, open, shrink leaves 1 with dragging still true. A further shrink
        // reaches 0 and clears it, and extra shrinks are clamped to 0.
        if (menu.pendingState <= 0) {
            menu.pendingState = 0;
            menu.userDragging = false;
        }
    }
}
