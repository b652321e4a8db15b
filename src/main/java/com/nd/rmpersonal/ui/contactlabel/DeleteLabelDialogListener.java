/*
 * Acts on the label delete confirmation, where the left button only closes the dialog and the
 * right button deletes the current label and closes the detail screen.
 */
package com.nd.rmpersonal.ui.contactlabel;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class DeleteLabelDialogListener implements ConfirmDialog.CommonDialogListener {
    final DeleteLabelClickListener parent;

    DeleteLabelDialogListener(DeleteLabelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLeftBtnClicked() {
        parent.activity.deleteLabelDialog.dismiss();
    }

    @Override
    public void onRightBtnClicked() {
        parent.activity.deleteLabelDialog.dismiss();
        // Dismiss comes first, then the delete, then finish, so the dialog is closed before the
        // activity goes away.
        parent.activity.presenter.deleteLabel();
        parent.activity.finish();
    }
}
