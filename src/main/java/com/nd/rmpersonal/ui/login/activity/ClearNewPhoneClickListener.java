/*
 * Click handler that empties the new-phone field of the UpdatePhoneCommitActivity passed to its
 * constructor. It ignores which view was clicked.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearNewPhoneClickListener implements View.OnClickListener {
    final UpdatePhoneCommitActivity activity;
    ClearNewPhoneClickListener(UpdatePhoneCommitActivity updatePhoneCommitActivity){ activity=updatePhoneCommitActivity;}

    @Override
    public void onClick(View view) {
        activity.phoneEdit.setText("");
    }
}
