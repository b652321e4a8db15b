/*
 * Extends the audio list adapter so every row is a CheckableAudioItemView that shows either a
 * check box or the name editor, chosen by one adapter-wide flag; edits still flow back through the
 * parent's onDataChanged.
 */
package com.nd.rmpersonal.ui.audio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.widget.CheckableAudioItemView;

/**
 * 能显示 checkBox 的音频列表适配器
 */
public class CheckableAudioListAdapter extends AudioListAdapter {

	private boolean showCheckBox;

	public CheckableAudioListAdapter(Context context) {
		super(context);
	}

	public void setIsShowCheck(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AudioListItemEntity item = audioList.get(position);
		// The cast assumes every row comes from this override, which only creates CheckableAudioItemView.
		CheckableAudioItemView audioItemView = (CheckableAudioItemView) convertView;
		if (audioItemView == null) {
			audioItemView = new CheckableAudioItemView(context);
		}
		// Applied on every bind, because a recycled row may carry the other mode; call
		// notifyDataSetChanged after setIsShowCheck to redraw.
		if (showCheckBox) {
			audioItemView.showCheckBox();
		} else {
			audioItemView.showEditName();
		}
		audioItemView.bindData(item);
		audioItemView.setOnDataChangedListener(this, position);
		return audioItemView;
	}
}
