/*
 * Handles the two buttons of the custom-tag input dialog opened by DefaultTagGroupAdapter.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.common.widget.InputDialog;

class CustomTagDialogListener implements ConfirmDialog.CommonDialogListener {
    final DefaultTagGroupAdapter adapter;
    final InputDialog dialog;

    CustomTagDialogListener(DefaultTagGroupAdapter adapter, InputDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onLeftBtnClicked() {
        dialog.dismiss();
        // Cancelling invalidates the adapter's data so that the group redraws.
        adapter.tagAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onRightBtnClicked() {
        // The trimmed text goes to beforSubmitCheck, and the dialog closes only when that returns
        // true, which the default implementation does not do.
        String tagName = dialog.getEditString().trim();
        if (adapter.beforSubmitCheck(tagName)) {
            dialog.dismiss();
        }
    }
}
