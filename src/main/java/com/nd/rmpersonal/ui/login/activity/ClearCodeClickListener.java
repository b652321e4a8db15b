/*
 * Click handler that empties the verification-code field of the UpdatePhoneCommitActivity passed
 * to its constructor. It ignores which view was clicked.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearCodeClickListener implements View.OnClickListener {
    final UpdatePhoneCommitActivity activity;
    ClearCodeClickListener(UpdatePhoneCommitActivity updatePhoneCommitActivity){ activity=updatePhoneCommitActivity;}

    @Override
    public void onClick(View view) {
        activity.codeEdit.setText("");
    }
}
