/*
 * Shows each MessageBlessModel's message text in a row inflated from item_message_list. The list
 * comes from setMessageBlessModels, and the count is zero while it is null or empty. Rows are
 * reused through a tag-held holder.
 */
package com.nd.rmpersonal.ui.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.MessageBlessModel;

import java.util.List;

public class MessageBlessAdapter extends BaseAdapter {

	private List<MessageBlessModel> models;
	private LayoutInflater inflater;

	/**
	 * Does not call notifyDataSetChanged, so the caller must call it after replacing the list.
	 */
	public void setMessageBlessModels(List<MessageBlessModel> models){
		this.models = models;
	}

	public MessageBlessAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (models != null && models.size() > 0) ? models.size() : 0;
	}

	@Override
	public MessageBlessModel getItem(int position) {
		if (models != null && models.size() > position) {
			return models.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		// Any non-null convertView is reused, and its tag is assumed to be a MessageViewHolder,
		// because this adapter has a single view type.
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = inflater.inflate(R.layout.item_message_list,
					null);

			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		holder.tvContent.setText(getItem(position).getMessage());
		return convertView;
	}

	class MessageViewHolder {
		public TextView tvContent;
	}
}
