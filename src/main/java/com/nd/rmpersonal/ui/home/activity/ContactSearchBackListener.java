/*
 * Back button of the contact search screen: when the loading flag is set, as a contact delete sets
 * it, posts a refresh event before finishing.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.View;

import com.nd.android.commons.bus.EventBus2;

class ContactSearchBackListener implements View.OnClickListener {
    final ContactSearchActvity activity;

    ContactSearchBackListener(ContactSearchActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loading) {
            EventBus2.postEvent("after_delete_contact_to_refreshUI_in_contact");
        }
        activity.finish();
    }
}
