/*
 * Forwards any click on the view it is attached to to the activity's showRemindPicker; the clicked
 * view itself is ignored.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.view.View;

class BirthdayBlessClickListener implements View.OnClickListener {
    final ContactsBirthdayBlessActivity activity;

    BirthdayBlessClickListener(ContactsBirthdayBlessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRemindPicker();
    }
}
