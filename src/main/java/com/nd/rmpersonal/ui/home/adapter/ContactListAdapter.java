/*
 * Shows a list of contacts in ContactItemView rows, with the presenter binding each row's data.
 * The list can be replaced, appended to, updated or trimmed per item. setData and addData do not
 * notify the list, so callers must call notifyDataSetChanged after them.
 */
package com.nd.rmpersonal.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;
import com.nd.rmpersonal.ui.home.widget.ContactItemView.BasicInfoPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactListAdapter extends RemovableAdapter {
	private List<BasicInfoModel> contacts;
	private Context context;
	private BasicInfoPresenter presenter;

	public ContactListAdapter(Context _context) {
		this.context = _context;
	}

	/**
	 * 设置数据
	 * 
	 * @param contacts
	 */
	public void setData(List<BasicInfoModel> contacts) {
		this.contacts = contacts;
	}

	/**
	 * 清空所有数据
	 * */
	public void clearData() {
		this.contacts = new ArrayList<BasicInfoModel>();
		this.notifyDataSetChanged();
	}

	/**
	 * 追加数据至原数据列表
	 * 
	 * @param list
	 * @param flag
	 *            是否清空原列表
	 */
	public void addData(List<BasicInfoModel> list, boolean flag) {
		// Needs a list set by setData or clearData first; with flag true the call becomes a full
		// replace.
		if (flag) {
			contacts.clear();
		}

		contacts.addAll(list);
	}

	/**
	 * 更新某项数据
	 * 
	 * @param contact
	 */
	public void updateItem(BasicInfoModel contact) {
		if (contacts != null && contacts.size() > 0) {
			// The loop keeps the last index whose id matches, so with duplicate ids only that
			// entry is replaced, at the same position.
			int matchIndex = -1;
			for (int i = 0; i < contacts.size(); i++) {
				if (contacts.get(i).getId().equals(contact.getId()))
					matchIndex = i;
			}
			if (matchIndex != -1) {
				contacts.remove(matchIndex);
				contacts.add(matchIndex, contact);
			}
			// Notifies even when no id matched.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (contacts != null && contacts.size() > 0) ? contacts.size() : 0;
	}

	@Override
	public BasicInfoModel getItem(int index) {
		return this.contacts.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	public void setPresenter(BasicInfoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItemView cv = null;
		// The presenter is handed only to newly created rows, so setPresenter must come before the
		// first getView.
		if (convertView == null) {
			cv = new ContactItemView(context);
			cv.setPresenter(this.presenter);
		} else {
			cv = (ContactItemView) convertView;
		}

		this.presenter.bindData(cv, this.getItem(position));
		return cv;
	}
	
	@Override
	public void removeItem(Object obj) {
		if(obj instanceof BasicInfoModel) {
			if(contacts.isEmpty()) {
				return;
			}
			BasicInfoModel newInfoModel = (BasicInfoModel) obj;
			
			// Stops right after removing the first match, so the iterator is never used again on
			// the changed list.
			for(Iterator<BasicInfoModel> iterator = contacts.iterator();iterator.hasNext();){
				BasicInfoModel curData = iterator.next();
				if(curData.getId().equals(newInfoModel.getId())){
					contacts.remove(curData);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
