/*
 * Starts a phone call to the detail contact. With no numbers nothing happens, a single number is
 * dialed directly, and several numbers open the activity's chooser dialog in mode 1, where
 * MessageClickListener passes 0.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.view.View;

import com.nd.rmpersonal.utils.TelephoneUtil;

class CallClickListener implements View.OnClickListener {
    final ContactsDetailActivity activity;

    CallClickListener(ContactsDetailActivity aContactsDetailActivity) {
        activity = aContactsDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (null == activity.contactList || activity.contactList.size() <= 0) {
            return;
        }
        if (1 == activity.contactList.size()) {
            TelephoneUtil.telephoneCall(activity, activity.contactList.get(0));
        } else {
            activity.showContactDialog(1);
        }
    }
}
