/*
 * Handles the delete confirmation from AudioPlayView. The left button only dismisses, while the
 * right button deletes the owner's current item through AudioUtils.deleteAudio and then dismisses.
 */
package com.nd.rmpersonal.ui.audio.widget;

import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class DeleteDialogListener implements ConfirmDialog.CommonDialogListener
{
    final AudioPlayView owner;
    final ConfirmDialog dialog;

    DeleteDialogListener(AudioPlayView owner, ConfirmDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onLeftBtnClicked()
    {
        dialog.dismiss();
    }

    @Override
    public void onRightBtnClicked()
    {
        // currentItem is read at click time, so whichever item is bound when ok is pressed gets
        // deleted.
        AudioUtils.deleteAudio(owner.viewContext, owner.currentItem);
        dialog.dismiss();
    }
}
