/*
 * Handles the two buttons of the editor's confirm dialog. Both dismiss it first; the left one
 * finishes the activity without saving, while the right one saves the event.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class DialogButtonListener implements ConfirmDialog.CommonDialogListener {
    final EventEditorActivity activity;

    DialogButtonListener(EventEditorActivity activity) {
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
        activity.saveEvent();
    }
}
