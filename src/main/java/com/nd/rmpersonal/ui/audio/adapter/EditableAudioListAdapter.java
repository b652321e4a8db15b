/*
 * Lists audio entries as AudioItemView rows and, when name editing is on, turns a long press on a
 * row into a delete confirmation dialog. Each row stores its position so the shared long-click
 * handler can find the entry; DeleteClickListener reads the list and context fields directly.
 */
package com.nd.rmpersonal.ui.audio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.widget.AudioItemView;
import com.nd.rmpersonal.utils.CommonUtils;

import java.util.List;

/**
 * 可编辑的语音列表
 */
public class EditableAudioListAdapter extends BaseAdapter implements View.OnLongClickListener {

	List<AudioListItemEntity> audioList;
	Context context;
	private boolean showEditName;

	public void setShowEditName(boolean showEditName) {
		this.showEditName = showEditName;
	}

	public EditableAudioListAdapter(Context context) {
		this.context = context;
	}

	public void setmAudioList(List<AudioListItemEntity> audioList) {
		this.audioList = audioList;
	}

	@Override
	public int getCount() {
		return audioList == null ? 0 : audioList.size();
	}

	@Override
	public Object getItem(int position) {
		return audioList == null ? null : audioList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AudioListItemEntity item = audioList.get(position);
		AudioItemView audioItemView = (AudioItemView) convertView;
		if (audioItemView == null) {
			audioItemView = new AudioItemView(context);
		}
		// The flag is pushed to each row at bind time, so rows follow setShowEditName only after
		// the list is redrawn.
		audioItemView.setShowEditName(showEditName);
		audioItemView.bindData(item);
		audioItemView.setPosition(position);
		audioItemView.setOnLongClickListener(this);
		return audioItemView;
	}

	@Override
	public boolean onLongClick(View v) {
		if (showEditName && v instanceof AudioItemView) {
			AudioItemView aiv = (AudioItemView)v;
			showDeleteDialog(aiv.getPosition());
		}
		// Returns false, leaving the long press unconsumed even when the dialog is shown.
		return false;
	}

	/**
	 * 显示刪除对话框
	 */
	private void showDeleteDialog(int pos) {
		// The listener keeps pos, so deletion targets the row that was pressed.
		CommonUtils.createSimpleAlertDialog(context,
				context.getString(R.string.delete_this_audio),
				new DeleteClickListener(this, pos)).show();
	}

}
