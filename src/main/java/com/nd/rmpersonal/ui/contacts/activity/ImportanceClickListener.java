/*
 * Opens the detail activity's importance action sheet whenever the importance view is clicked.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.view.View;

class ImportanceClickListener implements View.OnClickListener {
    final ContactsDetailActivity activity;

    ImportanceClickListener(ContactsDetailActivity aContactsDetailActivity) {
        activity = aContactsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showImportanceActionSheet();
    }
}
