/*
 * Clear button of the contact search screen: empties the keyword field, then lets clearKeyword
 * reset that screen's results.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.View;

class ContactSearchClearListener implements View.OnClickListener {
    final ContactSearchActvity activity;

    ContactSearchClearListener(ContactSearchActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchHeader.mEtKeyword.setText("");
        activity.clearKeyword();
    }
}
