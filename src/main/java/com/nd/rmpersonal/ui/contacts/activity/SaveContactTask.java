/*
 * Wraps persistContact for one ContactDetail in a Runnable, so saveContact can either run it
 * inline or hand it to AsyncExecutor.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.ui.contacts.records.ContactDetail;

class SaveContactTask implements Runnable {
    final ContactsEditorActivity activity;
    final ContactDetail models;

    SaveContactTask(ContactsEditorActivity activity, ContactDetail models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public void run() {
        activity.persistContact(models);
    }
}
