/*
 * Handles the two buttons of ParentInfoView's delete confirmation. The left button only closes the
 * dialog. The right one removes the parent view, which also posts its alarm-removal event, and
 * then closes it.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class ParentDeleteConfirmListener implements ConfirmDialog.CommonDialogListener {

    final ParentInfoView parentView;
    final ConfirmDialog dialog;

    ParentDeleteConfirmListener(ParentInfoView parentView, ConfirmDialog dialog) {
        this.parentView = parentView;
        this.dialog = dialog;
    }

    @Override
    public void onLeftBtnClicked() {
        this.dialog.dismiss();
    }

    @Override
    public void onRightBtnClicked() {
        parentView.removeFromParent();
        this.dialog.dismiss();
    }
}
