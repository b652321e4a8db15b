/*
 * Handles the two buttons of the editor's unsaved-changes dialog. Left dismisses it and finishes
 * without saving. Right dismisses it and runs validateAndSave, which keeps the activity open when
 * the name is empty.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class ExitConfirmListener implements ConfirmDialog.CommonDialogListener {
    final ContactsEditorActivity activity;

    ExitConfirmListener(ContactsEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.exitDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onRightBtnClicked() {
        activity.exitDialog.dismiss();
        activity.validateAndSave();
    }
}
