/*
 * Acts on the unsaved-changes dialog, where the left button keeps the user editing and the right
 * button leaves the detail screen without saving.
 */
package com.nd.rmpersonal.ui.contactlabel;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class GiveUpDialogListener implements ConfirmDialog.CommonDialogListener {

    final ContactLabelDetailActivity activity;

    GiveUpDialogListener(ContactLabelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.giveUpDialog.dismiss();
    }

    @Override
    public void onRightBtnClicked() {
        activity.giveUpDialog.dismiss();
        // Finishes without calling the presenter, so the edits are dropped.
        activity.finish();
    }
}
