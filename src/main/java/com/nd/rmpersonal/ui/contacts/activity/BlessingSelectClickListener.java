/*
 * Opens BlessingSelectActivity from the birthday-bless screen on every click, passing a fixed
 * title string and the constant 17 as launch arguments.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.view.View;

import com.nd.rmpersonal.ui.remind.activity.BlessingSelectActivity;

class BlessingSelectClickListener implements View.OnClickListener {
    final ContactsBirthdayBlessActivity activity;

    BlessingSelectClickListener(ContactsBirthdayBlessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BlessingSelectActivity.launch(activity, "生日祝福", 17);
    }
}
