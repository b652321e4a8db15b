/*
 * Handles the mobile-data upload prompt shown by BaseAudioItemView.startUpload. The left button
 * opens the common settings screen without uploading, the right button uploads the local file
 * anyway, and both then dismiss the dialog.
 */
package com.nd.rmpersonal.ui.audio.widget;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.setting.activity.CommonSettingActivity;

//语音上传
class UploadDialogListener implements ConfirmDialog.CommonDialogListener
{
    final BaseAudioItemView owner;
    final ConfirmDialog dialog;

    UploadDialogListener(BaseAudioItemView owner, ConfirmDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onLeftBtnClicked()
    {
        CommonSettingActivity.lanuch(owner.viewContext);
        dialog.dismiss();
    }

    @Override
    public void onRightBtnClicked()
    {
        owner.uploadLocalFile();
        dialog.dismiss();
    }
}
