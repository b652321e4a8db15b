/*
 * Gives the floating action button a circular outline sized from its dimension resources.
 */
package com.nd.rmpersonal.ui.common.floatingactionbutton;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.nd.rmpersonal.R;

class FabOutlineProvider extends ViewOutlineProvider {

    final FloatingActionButton button;
    FabOutlineProvider(FloatingActionButton button){
        this.button = button;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // A size type of 0 selects the normal diameter, and any other value selects the mini one.
        int size = button.getDimension(button.sizeType == 0
                ? R.dimen.fab_size_normal
                : R.dimen.fab_size_mini);
        outline.setOval(0, 0, size, size);
    }
}
