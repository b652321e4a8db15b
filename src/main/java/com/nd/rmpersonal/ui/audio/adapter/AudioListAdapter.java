/*
 * Supplies AudioListItemView rows for a ListView from a list of AudioListItemEntity. Each row gets
 * its position and this adapter as change listener; when a row reports an edit, the entry is
 * replaced in place, the list redrawn and the whole list passed to an outer
 * OnAdapterDataChangeListener.
 */
package com.nd.rmpersonal.ui.audio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.widget.AudioListItemView;
import com.nd.rmpersonal.ui.audio.widget.BaseAudioItemView;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends BaseAdapter implements BaseAudioItemView.DataChangedListener {

	protected List<AudioListItemEntity> audioList;
	protected Context context;
	protected OnAdapterDataChangeListener listener;

	private String logTag = "AudioListAdapter";

	public AudioListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show after the next refresh.
	 */
	public void setData(List<AudioListItemEntity> audioList) {
		this.audioList = audioList;
	}

	public void addData(AudioListItemEntity data) {
		if (audioList == null) {
			audioList = new ArrayList<>();
		}
		audioList.add(data);
	}

	public List<AudioListItemEntity> getData() {
		return this.audioList;
	}

	public void setOnAdapterDataChangeListener(OnAdapterDataChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows; getView and onDataChanged do not check for null
		// themselves.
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

		// Recycled views are assumed to be AudioListItemView, as this adapter creates only that
		// type.
		AudioListItemView audioItemView = (AudioListItemView) convertView;
		if (audioItemView == null) {
			audioItemView = new AudioListItemView(context);
		}
		audioItemView.bindData(item);
		audioItemView.setOnDataChangedListener(this, position);

		return audioItemView;
	}

	@Override
	public void onDataChanged(AudioListItemEntity data, int position) {
		// Out-of-range positions, say 5 in a three-item list, are ignored.
		if (position >= 0 && position < audioList.size()) {
			audioList.set(position, data);
			notifyDataSetChanged();
			if (listener != null) {
				listener.onDataChanged(audioList);
			}
		}
	}

	public interface OnAdapterDataChangeListener {
		void onDataChanged(List<AudioListItemEntity> data);
	}

}
