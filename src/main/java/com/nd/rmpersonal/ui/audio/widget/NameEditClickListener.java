/*
 * Opens the rename dialog when the owner's edit-name view is clicked, pre-filled with the bound
 * item's current name. The owner is registered as the RenameCallback, so its onOk performs the
 * rename.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.view.View;

import com.nd.rmpersonal.ui.audio.dialog.AudioRenameDialog;

//音频名称编辑
class NameEditClickListener implements View.OnClickListener {
    final BaseAudioItemView owner;

    NameEditClickListener(BaseAudioItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The id check ignores clicks from any other view this listener might be attached to.
        if (v.getId() == owner.editNameView.getId()) {
            AudioRenameDialog dialog = new AudioRenameDialog(owner.getContext());
            dialog.setOnDialogClickListener(owner);
            String audioName = owner.audioItem.getAudioModel().getName();
            owner.audioItem.getAudioModel().getName();
            dialog.setAudioName(audioName);
            dialog.show();
        }
    }
}
