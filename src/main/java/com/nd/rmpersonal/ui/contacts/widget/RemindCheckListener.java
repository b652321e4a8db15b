/*
 * Does nothing on toggle; the switch state is read only when ChildrenInfoView.getChildrenInfoData
 * runs.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.widget.CompoundButton;

class RemindCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ChildrenInfoView owner;

    RemindCheckListener(ChildrenInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
    }

}
