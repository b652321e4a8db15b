/*
 * Feeds the home screen's sectioned list of reminder rows, a more-reminders row and event rows.
 * Each row is a HomeContactListData holding a type and a payload. Items come in through reload or
 * append and pass through addItem, which drops entries without data and replaces an item that has
 * the same type and id. HomeItemComparator then sorts reminders ahead of events and orders events
 * by time. getView picks a row builder by type, while getHeaderId and getHeaderText group rows
 * into sticky sections: all reminders in one section, and events by their time label.
 */
package com.nd.rmpersonal.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.ui.common.stickylistview.StickyHeaderAdapter;
import com.nd.rmpersonal.ui.event.EventResourceMapper;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;
import com.nd.rmpersonal.ui.event.entities.SpecialListData;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindAdapter;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindData;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 首页列表--16:今日提醒（节日\生日\TO DO）, 17:更多提醒, 32:事件日程
 */
public class HomeListAdapter extends BaseAdapter implements StickyHeaderAdapter {

	/**
	 * Never null: it is created in the constructor and only cleared or changed in place
	 * afterwards.
	 */
	private List<HomeContactListData>	items;
	Context						context;
	/**
	 * Recomputed from the distinct item types on each notify.
	 */
	private int viewTypeCount = 1;

	public HomeListAdapter(Context _context) {
		this.context = _context;
		items = new ArrayList<HomeContactListData>();
	}

	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public int getItemViewType(int position) {
		HomeContactListData data = getItem(position);
		// The list's recycler needs 0 <= type < getViewTypeCount(): 16 -> 0, 17 -> 1, 32 -> 2.
		return data == null ? 0 : (data.type == HomeContactListData.TYPE_REMIND ? 0 : data.type == HomeContactListData.TYPE_REMIND_MORE ? 1 : 2);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public long getHeaderId(int position) {
		// Rows that share a section must get equal ids; the grouping matches the labels produced
		// by getHeaderText.
		HomeContactListData item = getItem(position);
		
		long sectionId = 0;
		if(item != null) {
			switch(item.type) {
			case HomeContactListData.TYPE_REMIND: // 提醒
			case HomeContactListData.TYPE_REMIND_MORE: // 更多提醒
				// Both reminder types share this fixed id, so they sit under one header.
				sectionId = 1191936L;
				break;
			case HomeContactListData.TYPE_EVENT: // 事件日程
				if(item.data != null && item.data instanceof EventModel) {
					EventModel event = (EventModel)item.data;
					String headLable = LoginHelper.getEventTimeString(event, context);
					// Events whose LoginHelper time labels are equal get the same hash and so
					// share one header.
					sectionId = headLable.hashCode();
				} else {
					// Event-typed items whose payload is not an EventModel, such as the empty
					// placeholder, get their own fixed section.
					sectionId = 1193046L;
				}
				break;
			default:
				break;
			
			}
		}
		return sectionId;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public HomeContactListData getItem(int pos) {
		// Out-of-range positions return null instead of throwing, and getView and the header
		// methods rely on that.
		if (pos >= 0 && !items.isEmpty() && pos < items.size()) {
			return items.get(pos);
		}

		return null;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_home_event_list_header, null);
			holder = new HeaderViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.text_title);

			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// The label comes from getHeaderText, so it agrees with the grouping from getHeaderId.
		String headLable = getHeaderText(getItem(position));
		
		holder.title.setText(headLable);
		
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		HomeContactListData data = getItem(position);
		// A missing item maps to type 0, which no case matches, so the recycled view is returned
		// unchanged.
		int type = data == null ? 0 : data.type;
		switch (type) {
		case HomeContactListData.TYPE_REMIND: // 提醒
			view = getRemindItemView(position, convertView);
			break;
			
		case HomeContactListData.TYPE_EVENT:// 事件日程
			view = getEventView(position, convertView);
			break;
		
		case HomeContactListData.TYPE_REMIND_MORE: // 展示所有提醒
			view = getRemindMoreView(position, convertView);
			break;
			
		default:
			break;
		}

		return view;
	}

	private View getRemindMoreView(int position, View convertView) {
		View view = convertView;
		RemindMoreViewHolder holder;
		// Reuses the recycled view only if its tag shows this method built it; otherwise a fresh
		// layout is inflated.
		if(view != null && view.getTag() != null && view.getTag() instanceof RemindMoreViewHolder){
			holder = (RemindMoreViewHolder) convertView.getTag();
		} else {
			view = View.inflate(context, R.layout.item_home_event_list_remind_more, null);
			
			holder = new RemindMoreViewHolder();
			holder.text = (TextView) view.findViewById(R.id.text_remind_str);
			view.setTag(holder);
		}
		
		HomeContactListData data = getItem(position);
		if(data != null) {
			// Example: a message of 3 shows the label followed by (3) in a second color; an empty
			// message shows the label alone.
			String remindMessage = TextUtils.isEmpty(data.message) ? "" : "<font color=#32b9f1>(" + data.message + ")</font>";
			holder.text.setText(Html.fromHtml("<font color=#4d555b>" + context.getString(R.string.more_crm_remind) + "</font> " + remindMessage));
		}
		return view;
	}

	private View getRemindItemView(int position, View convertView) {
		View view = convertView;
		
		HomeContactListData contactListData = getItem(position);
		// Only DateRemindData, and SpecialListData on a reminder-type item, produce a row; any
		// other payload returns the recycled view unchanged.
		if(contactListData.data != null) {
			if(contactListData.data instanceof DateRemindData) {
				DateRemindData data = (DateRemindData)contactListData.data;
				// The date reminder's own type picks the builder in DateRemindAdapter, and each
				// built row gets the shared white background.
				switch(data.type) {
				case 256: // 节日
					view = DateRemindAdapter.getFestivalItemView(context, view, data);
					view.setBackgroundDrawable(background);
					break;
					
				case 257: // 生日
				case 258:
					view = DateRemindAdapter.getBirthdayItemView(context, view, data);
					view.setBackgroundDrawable(background);
					
					break;
					
				case 259: // TO DO
					view = DateRemindAdapter.getToDoItemView(context, view, data);
					view.setBackgroundDrawable(background);
					break;
					
				default:
					break;
				}
				
			} else if(HomeContactListData.TYPE_REMIND == contactListData.type && contactListData.data instanceof SpecialListData) {
				view = getSpecialRemindView(view, (SpecialListData)contactListData.data);
				
			}
		}
			
		return view;
	}

	private View getSpecialRemindView(View view, SpecialListData data) {
		RemindViewHolder holder;
		if (view != null && view.getTag() == null && view.getTag() instanceof SpecialListData) {
			holder = (RemindViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.item_home_event_list_remind, null);

			holder = new RemindViewHolder();
			holder.text = (TextView) view.findViewById(R.id.text_remind);
			view.setTag(holder);
		}

		// Only the msg_remind_none marker shows the no-reminder notice; any other message leaves
		// the row blank.
		String remindMessage = "msg_remind_none".equals(data.message) ? "您没有人脉提醒信息" : "";
		holder.text.setText(remindMessage);

		return view;
	}

	/**
	 * A single white drawable, set as the background of every date reminder row.
	 */
	private Drawable background = new ColorDrawable(Color.WHITE);
	private View getEventView(int position, View convertView) {

		View view = convertView;
		HomeContactListData contactListData = getItem(position);

		if (contactListData.data != null) {
			// The empty-event marker is read from the item's message, not from the payload; this
			// row opens the event editor when tapped.
			if (contactListData.data instanceof SpecialListData && "msg_event_none".equals(contactListData.message)) {
				if (view != null && view.getTag() != null
						&& view.getTag() instanceof EventEmptyHolder) {
					// The empty holder only marks the view for reuse and holds no child views.
					@SuppressWarnings("unused")
					EventEmptyHolder holder = (EventEmptyHolder) view.getTag();
				} else {
					view = View.inflate(context, R.layout.item_home_event_list_event_empty, null);
					view.setOnClickListener(new EmptyEventClickListener(this));
					EventEmptyHolder holder = new EventEmptyHolder();
					view.setTag(holder);
				}

			} else {
				view = bindEventView(position, view);
			}
		}
		return view;
	}

	private View bindEventView(int position, View convertView) {

		View view = convertView;
		EventViewHolder holder;
		if (view != null && view.getTag() != null && view.getTag() instanceof EventViewHolder) {
			holder = (EventViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.item_home_event_list_event, null);

			holder = new EventViewHolder();
			holder.logo = (ImageView) view.findViewById(R.id.img_logo);
			holder.time = (TextView) view.findViewById(R.id.text_event_time);
			holder.theme = (TextView) view.findViewById(R.id.text_event_theme);
			holder.person = (TextView) view.findViewById(R.id.text_event_person);
			holder.location = (TextView) view.findViewById(R.id.text_event_location);

			view.setTag(holder);
		}

		HomeContactListData contactListData = getItem(position);
		if (contactListData != null && contactListData.data instanceof EventModel) {
			EventModel eventModel = (EventModel) contactListData.data;

			String eventTheme = nullToEmpty(eventModel.getEventTheme());
			String person = nullToEmpty(joinNames(eventModel.getContactPersons()));
			// Shows only hour and minute, because the section header carries the day.
			String eventTime = DateUtils.formatDate(eventModel.getEventTime(), "HH:mm");
			String eventLocation = nullToEmpty(eventModel.getEventAddress());

			// A theme with exactly one tag gets that tag's icon; a null array, no tags or several
			// tags get the multi-theme icon. Example: two tags give event_theme_multi.
			String[] tagArrays = TagUtil.tagStrToArray(eventTheme);
			if (tagArrays == null || tagArrays.length != 1) {
				holder.logo.setBackgroundResource(R.drawable.event_theme_multi);
			} else {
				String bgTag = tagArrays[0];
				holder.logo.setBackgroundResource(EventResourceMapper.getEventThemeResource(bgTag,true));
			}
			holder.theme.setText(eventTheme);
			holder.person.setText(person);
			holder.time.setText(eventTime);
			holder.location.setText(eventLocation);
			
		}
		return view;
	}

	private String nullToEmpty(String str) {
		// TextUtils.isEmpty is also true for null, so null becomes an empty string.
		return TextUtils.isEmpty(str) ? "" : str;
	}

	private String getHeaderText(HomeContactListData item) {
		String headLable = "";
		if (item == null) {
			return headLable;
		}
		// Events are labeled by LoginHelper.getEventTimeString, both reminder types by the remind
		// string, and any other type gets an empty label.
		switch (item.type) {
		case HomeContactListData.TYPE_EVENT:
			if (item.data != null && item.data instanceof EventModel) {
				EventModel event = (EventModel)item.data;
				headLable = LoginHelper.getEventTimeString(event, context);
			}
			break;
		case HomeContactListData.TYPE_REMIND:
		case HomeContactListData.TYPE_REMIND_MORE:
			headLable = context.getString(R.string.remind);

			break;
		default:
			return headLable;
		}

		return headLable;
	}

	private static final class RemindViewHolder {
		TextView text;
	}
	
	private static final class RemindMoreViewHolder {
		TextView text;
	}

	private static final class EventViewHolder {
		ImageView logo;
		TextView theme;
		TextView person;
		TextView time;
		TextView location;
	}

	/**
	 * Example: names A, B and C give "A, B, C"; a null or empty list gives an empty string.
	 */
	private String joinNames(List<BasicInfoModel> persons) {
		String names = "";
		if (persons != null && !persons.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Iterator<BasicInfoModel> it = persons.iterator(); it.hasNext();) {
				BasicInfoModel person = it.next();
				sb.append(person.getName());

				if (it.hasNext()) {
					sb.append(", ");
				}

			}
			names = sb.toString();
		}

		return names;
	}

	/**
	 * Counts the distinct types among non-null items, and an empty list counts as 1. Example: two
	 * reminders and three events give 2.
	 */
	private int countViewTypes(List<HomeContactListData> items) {

		int viewTypeCount = 1;
		if (items != null && items.size() > 0) {
			Set<Integer> viewTypes = new HashSet<Integer>();

			for (HomeContactListData item : items) {
				if (item == null) {
					continue;
				}
				viewTypes.add(item.type);
			}

			viewTypeCount = viewTypes.size();
		}

		return viewTypeCount;
	}

	/**
	 * Keeps no state, so one static instance serves every adapter.
	 */
	private static Comparator<HomeContactListData> comparator = new HomeItemComparator();
	/**
	 * 排序规则：先按类型排序（提醒在前，事件在后），同为事件时按时间排序
	 */
	private void sortItems(List<HomeContactListData> items) {
		//java中的排序是升序，因此默认是 提醒在前，事件在后；同类按时间排序,可以为负数
		Collections.sort(items, comparator);
	}

	/**
	 * Returns the live list; changes made through it are neither sorted nor notified.
	 */
	public List<HomeContactListData> getItems() {
		return items;
	}

	/**
	 * A null or empty list leaves the current items in place. Otherwise every item is added with
	 * no per-item sort or notify, and then the list is sorted and notified once.
	 */
	public void reload(List<HomeContactListData> items) {
		if (items != null && !items.isEmpty()) {
			this.items.clear();
			append(items, false, false);
			sortItems(this.items);
			notifyDataSetChanged();
		}

	}

	/**
	 * Same as reload but keeps the existing items; an incoming item with a repeated type and id
	 * replaces the old entry.
	 */
	public void append(List<HomeContactListData> items) {
		if (items != null && !items.isEmpty()) {
			append(items, false, false);
			sortItems(this.items);
			notifyDataSetChanged();
		}
	}

	/**
	 * The flags are passed to each item, so true sorts and notifies once per item.
	 */
	public void append(List<HomeContactListData> items, boolean needSort, boolean needRefresh) {
		if (items != null && !items.isEmpty()) {
			for (HomeContactListData item : items) {
				append(item, needSort, needRefresh);
			}
		}
	}

	/**
	 * Adds one item, then sorts and notifies right away.
	 */
	public void append(HomeContactListData item) {
		append(item, true, true);
	}

	public void append(HomeContactListData item, boolean needSort, boolean needRefresh) {

		addItem(item);
		if(needSort) {
			sortItems(this.items);
		}
		if(needRefresh) {
			notifyDataSetChanged();
		}
	}

	private void addItem(HomeContactListData item) {
		// Items without data are dropped without notice.
		if (item.data == null) {
			return;
		}

		if (item.data instanceof BaseEntity) {
			BaseEntity data = (BaseEntity) item.data;

			// A BaseEntity payload with an empty id is never added.
			if (!TextUtils.isEmpty(data.getId())) {
				// 替换之前重复的item
				boolean isExist = false;
				// Scans the whole list, so every entry with the same type and id is replaced, not
				// only the first.
				for (int index = 0; index < items.size(); index++) {
					HomeContactListData ld = items.get(index);
					if (ld.data != null && ld.type == item.type && ld.data instanceof BaseEntity) {
						BaseEntity existing = (BaseEntity) ld.data;
						if (!TextUtils.isEmpty(existing.getId()) && existing.getId().equals(data.getId())) {
							isExist = true;
							items.remove(index);
							items.add(index, item);
						}
					}
				}
				if (!isExist) {
					this.items.add(item);
				}
			}

		} else {
			// Payloads that are not BaseEntity are always added, with no duplicate check.
			this.items.add(item);
		}

	}

	public void removeByID(String id) {
		if (TextUtils.isEmpty(id) || items == null || items.isEmpty()) {
			return;
		}

		boolean isChange = false;
		// Removes every item whose entity id matches, whatever its type; iterator.remove keeps the
		// loop valid, and notify fires only if something was removed.
		for (Iterator<HomeContactListData> iterator = items.iterator(); iterator.hasNext();) {
			HomeContactListData curData = iterator.next();
			if (curData.data != null && curData.data instanceof BaseEntity) {// 与id一致,则删除
				BaseEntity entity = (BaseEntity) curData.data;
				if (entity.getId().equals(id)) {
					iterator.remove();
					isChange = true;
				}
			}
		}

		if (isChange) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the first position of an event with this id in the current sorted order, or -1 when
	 * the id is empty or not found.
	 */
	public int findEventPositionByID(String id) {
		
		if (TextUtils.isEmpty(id) || items == null || items.isEmpty()) {
			return -1;
		}
		
		int eventPosition = -1;
		for (int i = 0; i < items.size(); i++) {
			HomeContactListData curData = items.get(i);
			if (curData != null && curData.data != null && curData.data instanceof EventModel) {
				if(((EventModel)curData.data).getId().equals(id)) {
					eventPosition = i;
					break;
				}
			}
		}
		
		return eventPosition;
	}

	@Override
	public void notifyDataSetChanged() {
		// The type count is refreshed before listeners query the adapter again.
		viewTypeCount = countViewTypes(items);
		super.notifyDataSetChanged();
	};

	@Override
	public void notifyDataSetInvalidated() {
		viewTypeCount = countViewTypes(items);
		super.notifyDataSetInvalidated();
	}
	/**
	 * Marker tag that identifies inflated empty-event rows so they can be reused.
	 */
	private static final class EventEmptyHolder {
	}

	private static final class HeaderViewHolder {
		TextView title;
	}

}
