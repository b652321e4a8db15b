/*
 * Listener for the delete confirmation dialog: the left button only dismisses it; the right button
 * removes the captured tag, then dismisses.
 */
package com.nd.rmpersonal.ui.common.widget;

class DeleteDialogListener implements ConfirmDialog.CommonDialogListener {

    final TagDeleteListener deleteListener;

    final ConfirmDialog dialog;

    final TagView tagItem;

    DeleteDialogListener(TagDeleteListener deleteListener, ConfirmDialog dialog, TagView tagItem) {
        this.deleteListener = deleteListener;
        this.dialog = dialog;
        this.tagItem = tagItem;
    }

    @Override
    public void onLeftBtnClicked() {
        dialog.dismiss();
    }

    @Override
    public void onRightBtnClicked() {
        // Going through removeTag notifies the remove listener and restores the custom button when
        // the removed tag was being edited.
        deleteListener.tagGroup.removeTag(tagItem);
        dialog.dismiss();
    }
}
