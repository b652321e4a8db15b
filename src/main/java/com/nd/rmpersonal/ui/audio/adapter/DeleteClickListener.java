/*
 * Confirms deletion of one row of an EditableAudioListAdapter, handing that entry to
 * AudioUtils.deleteAudio and then closing the dialog.
 */
package com.nd.rmpersonal.ui.audio.adapter;

import android.content.DialogInterface;

import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;

/**
 * 删除确认对话框的点击监听器
 */
class DeleteClickListener implements DialogInterface.OnClickListener {

	final EditableAudioListAdapter adapter;

	final int position;

	DeleteClickListener(EditableAudioListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position was fixed when the dialog opened; if the list has since shrunk to that size
		// or below, nothing is deleted.
		if (adapter.audioList != null && adapter.audioList.size() > position) {
			AudioUtils.deleteAudio(adapter.context, adapter.audioList.get(position));
		}
		dialog.dismiss();
	}
}
