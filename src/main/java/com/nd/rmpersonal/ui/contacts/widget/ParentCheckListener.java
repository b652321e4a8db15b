/*
 * Receives toggles of the parent view's remind switch and changes nothing; getParentInfoData reads
 * the switch state directly when data is collected.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.widget.CompoundButton;

class ParentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ParentInfoView parentView;

    ParentCheckListener(ParentInfoView parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    }
}
