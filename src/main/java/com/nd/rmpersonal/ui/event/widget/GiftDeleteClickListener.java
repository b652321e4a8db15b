/*
 * Carries one gift form and its gift into the editor's shared delete dialog; both buttons close
 * that dialog, and only the right button first hands the form and gift to the editor for removal.
 */
package com.nd.rmpersonal.ui.event.widget;

import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

/**
 * Delete confirmation of one gift form: left cancels, right removes the form and records the id.
 */
class GiftDeleteClickListener implements ConfirmDialog.CommonDialogListener {
    final EventGiftEditorView editorView;
    final GiftInfoView giftInfoView;
    final GiftModel gift;

    GiftDeleteClickListener(EventGiftEditorView editorView, GiftInfoView giftInfoView, GiftModel gift) {
        this.editorView = editorView;
        this.giftInfoView = giftInfoView;
        this.gift = gift;
    }

    @Override
    public void onLeftBtnClicked() {
        // deleteDialog is read from the editor when the button is pressed, not held here.
        editorView.deleteDialog.dismiss();
    }

    @Override
    public void onRightBtnClicked() {
        editorView.removeGift(giftInfoView, gift);
        editorView.deleteDialog.dismiss();
    }
}
