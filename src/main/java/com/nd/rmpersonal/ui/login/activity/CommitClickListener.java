/*
 * Commit-button handler for UpdatePhoneCommitActivity that does no input checking itself and
 * leaves all further steps to the activity's confirmation dialog.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class CommitClickListener implements View.OnClickListener {
    final UpdatePhoneCommitActivity activity;
    CommitClickListener(UpdatePhoneCommitActivity updatePhoneCommitActivity){ activity=updatePhoneCommitActivity;}

    @Override
    public void onClick(View view)
    {
        // A click only calls showConfirmDialog on the activity.
        activity.showConfirmDialog();
    }
}
