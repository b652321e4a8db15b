/*
 * Turns a list of date reminders into rows of four kinds: type 256 uses the festival layout, types
 * 257 and 258 share the birthday layout, and type 259 uses the to-do layout. reload replaces the
 * list and notifies the view. getView then reads each item's type and hands the item to one of
 * three static builders. Each builder reuses a recycled row only when its tag holds that builder's
 * holder class; otherwise it inflates and tags a new row. It then fills the text from the item's
 * messages array and sets a state icon from its state.
 */
package com.nd.rmpersonal.ui.remind.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.event.widget.detail.EventDetailHeadView;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.ArrayList;
import java.util.List;

public class DateRemindAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned by the adapter; reload copies elements in, so later changes to the caller's list do
	 * not reach the rows until reload runs again.
	 */
	private List<DateRemindData> items;

	public DateRemindAdapter(Context context) {
		this.context = context;
		items = new ArrayList<DateRemindData>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DateRemindData getItem(int position) {
		// Out-of-range positions yield null, which getItemViewType maps to type 0.
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		DateRemindData item = getItem(position);
		return item == null ? 0 : item.type;
	}

	@Override
	public int getViewTypeCount() {
		// Android requires every value from getItemViewType to lie between 0 and
		// getViewTypeCount() - 1, so the largest type, 259, needs a count of at least 260.
		return 260;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		DateRemindData item = getItem(position);
		// Any type other than 256 to 259, including 0 for a missing item, returns convertView
		// unchanged, which may be null.
		switch (getItemViewType(position)) {
		case 256:
			view = getFestivalItemView(context, view, item);
			break;

		case 257:
		case 258:
			view = getBirthdayItemView(context, view, item);
			break;

		case 259:
			view = getToDoItemView(context, view, item);
			break;
		}
		return view;
	}

	/**
	 * A null itemList makes addAll throw after clear has already emptied the list.
	 */
	public void reload(List<DateRemindData> itemList) {
		items.clear();
		items.addAll(itemList);
		notifyDataSetChanged();
	}

	public static final class FestivalViewHolder {
		public ImageView mImgFestival;
		public ImageView mImgLogo;
		public TextView mTvFestival;
	}

	public static final class BirthdayViewHolder {
		public ImageView mIvRemindState;
		public TextView mRemindText;
	}

	public static final class ToDoViewHolder {
		public TextView mTvTodoContext;
		public TextView mTvTodoTime;
		public ImageView mImgTodoState;
		public ImageView mImgLogo;
		public EventDetailHeadView mEventHead;
	}

	public static View getFestivalItemView(Context context, View convertView,
			DateRemindData data) {
		FestivalViewHolder festivalViewHolder;

		// A recycled row tagged with another holder class, such as a birthday row, is not reused;
		// a new festival row is inflated instead.
		if (convertView != null
				&& convertView.getTag() instanceof FestivalViewHolder) {
			festivalViewHolder = (FestivalViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.todo_festival_item_view, null);
			festivalViewHolder = new FestivalViewHolder();
			festivalViewHolder.mTvFestival = (TextView) convertView
					.findViewById(R.id.text_festival);
			festivalViewHolder.mImgLogo = (ImageView) convertView
					.findViewById(R.id.img_logo);
			festivalViewHolder.mImgFestival = (ImageView) convertView
					.findViewById(R.id.iv_festival_state);
			convertView.setTag(festivalViewHolder);
		}

		// With null data the row is returned showing whatever text and icon it last had.
		if (data != null) {
			festivalViewHolder.mTvFestival.setText(data.messages[0]);

			// States other than 0 and 1 leave the icon's visibility untouched, so a recycled row
			// keeps the previous item's setting.
			switch (data.state) {
			case 0:
				festivalViewHolder.mImgFestival.setVisibility(View.VISIBLE);
				break;

			case 1:
				festivalViewHolder.mImgFestival.setVisibility(View.GONE);
				break;
			}
		}

		return convertView;
	}

	public static View getBirthdayItemView(Context context, View convertView,
			DateRemindData data) {
		BirthdayViewHolder birthdayViewHolder;

		if (convertView != null
				&& convertView.getTag() instanceof BirthdayViewHolder) {
			birthdayViewHolder = (BirthdayViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.todo_birthday_item_view, null);
			birthdayViewHolder = new BirthdayViewHolder();
			birthdayViewHolder.mRemindText = (TextView) convertView
					.findViewById(R.id.text_remind);
			birthdayViewHolder.mIvRemindState = (ImageView) convertView
					.findViewById(R.id.iv_remind_state);
			convertView.setTag(birthdayViewHolder);
		}

		Resources resources = context.getResources();
		if (data != null) {
			StringBuilder sb = new StringBuilder();

			// Type 257 shows messages[0] as is. Other types build the text from the AlarmInfo
			// connection type and end with empty text when data is not an AlarmInfo or matches
			// none of the three cases.
			if (data.type == 257) {
				sb.append(data.messages[0]);
			} else {
				if (data.data instanceof AlarmInfo) {
					AlarmInfo alarmInfo = (AlarmInfo) data.data;

					if (AlarmInfo.CONNECT_TYPE.SPOUSE_BIRTH.value() == alarmInfo
							.getConnectType()) {
						sb.setLength(0);

						// Example: "Ann" and "Bob" give "Ann ( " + xx_s_spouse formatted with
						// "Bob" + " )". With an empty first name only the formatted text appears,
						// without brackets; with an empty second name only "Ann" appears.
						String sName = data.messages[0];
						String dName = data.messages[1];

						boolean hasDimentionName = !TextUtils.isEmpty(sName);
						boolean hadDescription = !TextUtils.isEmpty(dName);

						if (hasDimentionName) {
							sb.append(sName);
						}

						if (hadDescription) {
							boolean needBrackets = sb.length() > 0;
							if (needBrackets) {
								sb.append(" ( ");
							}
							sb.append(String
									.format(resources.getString(R.string.xx_s_spouse), dName));
							if (needBrackets) {
								sb.append(" )");
							}
						}
					} else if (AlarmInfo.CONNECT_TYPE.PARENT_BIRTH.value() == alarmInfo
							.getConnectType()) {
						sb.setLength(0);

						// The formatted part needs both the child name and messages[2] non-empty;
						// otherwise messages[1] alone is shown.
						String childName = data.messages[0];
						String rName = data.messages[1];
						String dName = data.messages[2];

						boolean hasDimentionName = !TextUtils.isEmpty(rName);
						boolean hadDescription = !TextUtils.isEmpty(childName)
								&& !TextUtils.isEmpty(dName);

						if (hasDimentionName) {
							sb.append(rName);
						}

						if (hadDescription) {
							boolean needBrackets = sb.length() > 0;
							if (needBrackets) {
								sb.append(" ( ");
							}
							sb.append(String.format(resources.getString(R.string.xx_s_xx),
											childName,
											dName));
							if (needBrackets) {
								sb.append(" )");
							}
						}
					} else if (AlarmInfo.CONNECT_TYPE.CHILD_BIRTH.value() == alarmInfo
							.getConnectType()) {
						sb.setLength(0);

						// Mirrors the parent case, filling the same xx_s_xx string with
						// messages[0] and messages[2].
						String parentName = data.messages[0];
						String rName = data.messages[1];
						String dName = data.messages[2];

						boolean hasDimentionName = !TextUtils.isEmpty(rName);
						boolean hadDescription = !TextUtils.isEmpty(parentName) && !TextUtils.isEmpty(dName);

						if (hasDimentionName) {
							sb.append(rName);
						}

						if (hadDescription) {
							boolean needBrackets = sb.length() > 0;
							if (needBrackets) {
								sb.append(" ( ");
							}
							sb.append(String.format(resources.getString(R.string.xx_s_xx),
											parentName,
											dName));
							if (needBrackets) {
								sb.append(" )");
							}
						}
					}
				}

			}
			// Set even when empty, so a recycled row does not keep the previous item's text.
			birthdayViewHolder.mRemindText.setText(sb.toString());

			switch (data.state) {
			case 0:
				birthdayViewHolder.mIvRemindState.setVisibility(View.VISIBLE);
				break;

			case 1:
				birthdayViewHolder.mIvRemindState.setVisibility(View.GONE);
				break;
			}
		}

		return convertView;
	}

	public static View getToDoItemView(Context context, View convertView,
			DateRemindData data) {
		ToDoViewHolder todoViewHolder;
		if (convertView != null
				&& convertView.getTag() instanceof ToDoViewHolder) {
			todoViewHolder = (ToDoViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.todo_item_view, null);
			todoViewHolder = new ToDoViewHolder();
			todoViewHolder.mTvTodoTime = (TextView) convertView.findViewById(R.id.tvTodoTime);
			todoViewHolder.mTvTodoContext = (TextView) convertView.findViewById(R.id.text_todocontent);
			todoViewHolder.mImgLogo = (ImageView) convertView.findViewById(R.id.img_logo);
			todoViewHolder.mImgTodoState = (ImageView)convertView.findViewById(R.id.iv_todo_state);
			convertView.setTag(todoViewHolder);
		}

		if (data != null) {
			todoViewHolder.mTvTodoContext.setText(data.messages[0]);
			if (data.data instanceof ToDoModel) {
				ToDoModel item = (ToDoModel) data.data;
				long time = item.getToDoTime();
				todoViewHolder.mTvTodoTime.setText(DateUtils.formatDateForYearMonthDayHourMin(time));
				TagUtil.setTodoStatus(data.state, time, todoViewHolder.mImgLogo, todoViewHolder.mImgTodoState, context);
			}
		}

		return convertView;
	}
	
}
