/*
 * One-shot layout listener: after the first global layout it force-closes the sliding menu and
 * unregisters itself, so later layout passes leave the menu alone.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.ViewTreeObserver;

/**
 * 布局事件监听器
 */
class MenuCloseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeActivity activity;

    MenuCloseLayoutListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onGlobalLayout() {
        activity.slidingMenu.closeMenuForce();
        activity.slidingMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
