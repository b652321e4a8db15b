/*
 * Shows a list of events, each in a RecentEventView that binds its EventModel. The list can be
 * replaced, cleared, appended to or changed per item. Only clearData, updateItem and removeItem
 * notify the list.
 */
package com.nd.rmpersonal.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.home.widget.RecentEventView;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.List;

// 事件日程列表
public class EventListAdapter extends BaseAdapter {
	private List<EventModel> events;
	private Context context;

	public EventListAdapter(Context _context) {
		this.context = _context;
	}

	public List<EventModel> getmDataList() {
		return events;
	}

	/**
	 * 设置数据
	 * 
	 * @param events
	 */
	public void setData(List<EventModel> events) {
		this.events = events;
	}
	
	/**
	 * 清空所有数据
	 * */
	public void clearData(){
		this.events = new ArrayList<EventModel>();
		this.notifyDataSetChanged();
	}

	/**
	 * 追加数据至原数据列表
	 * 
	 * @param list
	 * @param flag
	 *            是否清空原列表
	 */
	public void addData(List<EventModel> list, boolean flag) {
		// Requires a list from setData or clearData; clearing first turns the call into a replace.
		if (flag) {
			this.events.clear();
		}

		this.events.addAll(list);
	}

	/**
	 * 更新某项数据
	 * 
	 * @param event
	 */
	public void updateItem(EventModel event) {
		if (events != null && events.size() > 0) {
			// The last index with a matching id is kept, and the new event goes into that same
			// position, so the list order is unchanged.
			int matchIndex = -1;
			for (int i = 0; i < events.size(); i++) {
				if (events.get(i).getId().equals(event.getId()))
					matchIndex = i;
			}
			if (matchIndex != -1) {
				events.remove(matchIndex);
				events.add(matchIndex, event);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (events != null && events.size() > 0) ? events.size() : 0;
	}

	@Override
	public EventModel getItem(int index) {
		return this.events.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentEventView rv = null;
		EventModel model = events.get(position);
		// A new row is built only when no recycled view is passed in; both paths log the position
		// and the view.
		if (convertView == null) {
			rv = new RecentEventView(context);
			Logger.e("新建~" + position + "," + rv);
		} else {
			rv = (RecentEventView) convertView;
			Logger.e("复用~"+ position + "," + rv);
		}
		rv.binaData(model);
		return rv;
	}
	
	public void removeItem(EventModel model) {
		if(events != null && events.size() > 0) {
			// Removes the first element equal to model by equals, not by id.
			events.remove(model);
			notifyDataSetChanged();
		}
	}
}
