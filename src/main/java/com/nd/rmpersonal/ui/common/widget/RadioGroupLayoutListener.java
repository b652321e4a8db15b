/*
 * After the group's first global layout, stores its checked button id, marks layout done and
 * unregisters itself, so it runs only once.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.ViewTreeObserver;

class RadioGroupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CancelableRadioGroup group;

    RadioGroupLayoutListener(CancelableRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onGlobalLayout() {
        group.checkedId = group.getCheckedRadioButtonId();
        group.layoutDone = true;
        group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
