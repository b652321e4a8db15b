/*
 * Starts a text message to the detail contact. With no numbers nothing happens, a single number
 * opens messaging directly, and several numbers open the chooser dialog in mode 0.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.view.View;

import com.nd.rmpersonal.utils.TelephoneUtil;

class MessageClickListener implements View.OnClickListener {
    final ContactsDetailActivity activity;

    MessageClickListener(ContactsDetailActivity aContactsDetailActivity) {
        activity = aContactsDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (null == activity.contactList || activity.contactList.size() <= 0) {
            return;
        }
        if (1 == activity.contactList.size()) {
            TelephoneUtil.telephoneMessage(activity, activity.contactList.get(0));
        } else {
            activity.showContactDialog(0);
        }
    }
}
