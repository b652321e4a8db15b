/*
 * Handles the delete confirmation for a child row. Cancel only closes the dialog; confirm removes
 * the row from its parent and then closes the dialog.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.CommonDialogListener {

    final ChildrenInfoView owner;
    final ConfirmDialog dialog;

    DeleteConfirmListener(ChildrenInfoView owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onLeftBtnClicked() {
        dialog.dismiss();
    }

    @Override
    public void onRightBtnClicked() {
        owner.removeSelf();
        dialog.dismiss();
    }
}
