/*
 * One-shot pre-draw hook that applies a pending visibility change to the floating action button
 * just before it draws.
 */
package com.nd.rmpersonal.ui.common.floatingactionbutton;

import android.view.ViewTreeObserver;

class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final FloatingActionButton button;
    final boolean visible;
    final boolean animate;
    FabPreDrawListener(FloatingActionButton button, boolean visible, boolean animate){
        this.button = button;
        this.visible = visible;
        this.animate = animate;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver vto = button.getViewTreeObserver();
        if (vto.isAlive()) {
            // Removing itself first stops the update from running again on every later frame. The
            // observer is checked first because a dead one cannot be changed.
            vto.removeOnPreDrawListener(this);
        }
        button.updateVisibility(visible, animate, true);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
