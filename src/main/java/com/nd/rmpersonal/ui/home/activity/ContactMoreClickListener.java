/*
 * When the contact list's "more" footer is tapped, opens the contact-only search screen with the
 * current keyword.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.View;

class ContactMoreClickListener implements View.OnClickListener {
    final SearchResultActvity activity;

    ContactMoreClickListener(SearchResultActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ContactSearchActvity.launch(activity.context, activity.keyword);
    }
}
