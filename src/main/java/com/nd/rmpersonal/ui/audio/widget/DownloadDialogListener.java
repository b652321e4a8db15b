/*
 * Handles the mobile-data prompt from playAudio: the left button opens settings and the right
 * starts playback anyway; both then close the dialog.
 */
package com.nd.rmpersonal.ui.audio.widget;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.setting.activity.SettingActivity;

class DownloadDialogListener implements ConfirmDialog.CommonDialogListener {

	final BaseAudioPlayView owner;
	final ConfirmDialog dialog;
	
	DownloadDialogListener(BaseAudioPlayView owner, ConfirmDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	
	@Override
	public void onLeftBtnClicked() {
		SettingActivity.launch(owner.context);
		dialog.dismiss();
	}

	@Override
	public void onRightBtnClicked() {
		owner.startPlayback();
		dialog.dismiss();
	}

}
