/*
 * Handles the two buttons of the activity's ConfirmDialog: the left one closes the dialog, and the
 * right one posts checkAndCommit to the UI thread through DialogConfirmTask.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class ConfirmDialogListener implements ConfirmDialog.CommonDialogListener{
    final UpdatePhoneCommitActivity activity;
    ConfirmDialogListener(UpdatePhoneCommitActivity updatePhoneCommitActivity){ activity=updatePhoneCommitActivity;}

    @Override
    public void onLeftBtnClicked() {
        // The null and isShowing checks stop a left click from dismissing a dialog that is absent
        // or already closed.
        if (activity.confirmDialog != null && activity.confirmDialog.isShowing()) {
            activity.confirmDialog.dismiss();
        }
    }

    @Override
    public void onRightBtnClicked() {
        activity.runOnUiThread(new DialogConfirmTask(this));
    }
}
