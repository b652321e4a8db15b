/*
 * Shows or hides the remind-time view of ContactsBirthdayBlessActivity as the switch changes; GONE
 * is used, so the hidden row takes no space. Any open date picker is closed on every toggle, in
 * either direction.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.view.View;
import android.widget.CompoundButton;

class BirthdayBlessCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactsBirthdayBlessActivity activity;

    BirthdayBlessCheckListener(ContactsBirthdayBlessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (activity.remindTimeView != null) {
            activity.remindTimeView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        if(activity.datePicker != null && activity.datePicker.isShowing()){
            activity.datePicker.dismiss();
        }
    }
}
