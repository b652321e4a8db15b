/*
 * A spinner-based picker for one contact, whose list always begins with an empty "none" entry.
 * setup hands the list to ContactAdapter, which prepends a blank BasicInfoModel, and then moves
 * the spinner to the contact whose id matches the given key. The selection listener attached in
 * initView receives this view, and getSelectedContact returns the selectedContact field as it
 * stands.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftInfoContactView extends RelativeLayout {

	private Spinner contactSpinner;
	ContactAdapter contactAdapter;
	/**
	 * Null until a selection is stored; getSelectedContact returns it unchanged.
	 */
	BasicInfoModel selectedContact;

	public GiftInfoContactView(Context context) {
		super(context);
		initView(context);
	}

	public GiftInfoContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GiftInfoContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// A non-null root with no attach flag attaches the inflated layout to this view, so
		// findViewById finds the spinner.
		LayoutInflater.from(context).inflate(R.layout.view_event_gift_contact, this);
		contactSpinner = (Spinner) findViewById(R.id.spinner);
		contactAdapter = new ContactAdapter(context);
		contactSpinner.setAdapter(contactAdapter);
		contactSpinner.setOnItemSelectedListener(new ContactSelectionListener(this));
	}

	/**
	 * 设置联系人数据.
	 * @param contacts 联系人列表
	 * @param selectedContactKey 选中的联系人主键 
	 */
	public void setup(List<BasicInfoModel> contacts, String selectedContactKey) {
		contactAdapter.setContacts(contacts);
		// With an empty key or no match, the spinner keeps its current position. Indexes include
		// the placeholder at 0, so the first real contact is at 1.
		if (!TextUtils.isEmpty(selectedContactKey)) {
			int index = contactAdapter.indexOfContact(selectedContactKey);
			if (index >= 0) {
				contactSpinner.setSelection(index);
			}
		}
	}

	public BasicInfoModel getSelectedContact() {
		return selectedContact;
	}

	class ContactAdapter extends BaseAdapter {

		Context context;
		List<BasicInfoModel> contacts;

		ContactAdapter(Context context) {
			this.context = context;
			this.contacts = new ArrayList<>();
		}

		/**
		 * A null list is ignored and the old contacts remain; an empty list leaves only the
		 * placeholder.
		 */
		void setContacts(List<BasicInfoModel> contactList) {
			if (contactList != null) {
				contacts.clear();
				// Blank placeholder at position 0, which createItemView renders as the "none" row.
				contacts.add(new BasicInfoModel());
				contacts.addAll(contactList);
				notifyDataSetChanged();
			}
		}

		/**
		 * Linear scan that returns the first position whose id equals the key, so duplicate ids
		 * resolve to the earliest; returns -1 for an empty key or no match.
		 */
		int indexOfContact(String contactKey) {
			if (!TextUtils.isEmpty(contactKey)) {
				for (int i = 0; i < contacts.size(); i++) {
					BasicInfoModel contact = contacts.get(i);
					if (contact != null) {
						String id = contact.getId();
						if (contactKey.equals(id)) {
							return i;
						}
					}
				}
			}
			return -1;
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public BasicInfoModel getItem(int position) {
			// Out-of-range positions give null instead of throwing.
			return position >= 0 && position < contacts.size() ? contacts.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The closed spinner and its drop-down list share the same row layout and binding.
			return createItemView(position, convertView);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return createItemView(position, convertView);
		}

		private View createItemView(int position, View convertView) {
			ContactViewHolder viewHolder;
			// Recycled rows reuse the holder stored in the tag, which avoids repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_event_gift_contact, null);
				viewHolder = new ContactViewHolder();
				viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.img_avatar);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.text_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ContactViewHolder) convertView.getTag();
			}
			BasicInfoModel contact = getItem(position);
			// Rows with an empty id, such as the leading placeholder, hide the avatar and show the
			// "none" string.
			if (TextUtils.isEmpty(contact.getId())) {
				viewHolder.avatarView.setVisibility(GONE);
				viewHolder.nameView.setText(getResources().getString(R.string.none));
			} else {
				viewHolder.avatarView.setVisibility(VISIBLE);
				String avatar = contact.getPortrait();
				loadAvatar(viewHolder.avatarView, avatar);
				String name = contact.getName();
				viewHolder.nameView.setText(name);
			}
			return convertView;
		}

		private void loadAvatar(ImageView imageView, String avatar) {
			// Uses the application context from AppContextUtils, not the adapter's context.
			ImageLoaderManager.getInstance(AppContextUtils.getContext())
					.displayAvatar(avatar, imageView, 80);
		}
	}

	private static class ContactViewHolder {
		ImageView avatarView;
		TextView nameView;
	}
}
