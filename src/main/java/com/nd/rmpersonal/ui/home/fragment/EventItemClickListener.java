/*
 * Routes taps on the home event list by row type. Reminder rows open a birthday-bless,
 * festival-blessing or to-do screen, chosen by the reminder's type and the class of its entity.
 * The more row opens the full reminder list, and event rows open the event details.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.FestivalModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.contacts.activity.ContactsBirthdayBlessActivity;
import com.nd.rmpersonal.ui.event.activity.EventDetailActivity;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;
import com.nd.rmpersonal.ui.remind.activity.BlessingEditActivity;
import com.nd.rmpersonal.ui.remind.activity.EventTodoActivity;
import com.nd.rmpersonal.ui.remind.activity.RemindHomeActivity;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindData;
import com.nd.rmpersonal.utils.DateUtils;

class EventItemClickListener implements AdapterView.OnItemClickListener {
	final HomeEventListFragment fragment;

	EventItemClickListener(HomeEventListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FragmentActivity act = fragment.getActivity();
		// Only rows whose data passes the instanceof checks below open a screen; any other row of
		// the same type does nothing.
		HomeContactListData item = fragment.adapter.getItem(position);
		if (item != null) {
			switch (item.type) {
			case HomeContactListData.TYPE_REMIND:
				if (item.data != null && item.data instanceof DateRemindData) {
					DateRemindData remindData = (DateRemindData) item.data;
					if (remindData != null && remindData.data != null && remindData.data instanceof BaseEntity) {
						FragmentActivity activity = fragment.getActivity();
						BaseEntity entity = (BaseEntity) remindData.data;
						// The current date, split by DateUtils.parseTime, is passed to both
						// blessing screens.
						int[] nowSlices = DateUtils.parseTime(System.currentTimeMillis());
						if (257 == remindData.type
								|| 258 == remindData.type) {
							ContactsBirthdayBlessActivity.launch(activity, entity.getId(), nowSlices);
						} else if (256 == remindData.type
								&& entity instanceof FestivalModel) {

							BlessingEditActivity.launch(activity, (FestivalModel) entity, nowSlices);
						} else if (259 == remindData.type) {
							if (remindData.data instanceof AlarmInfo) {
								AlarmInfo info = (AlarmInfo) (remindData.data);
								EventTodoActivity.launch(activity, info.getIndirectConnectId(), info.getConnectId());
							} else if (remindData.data instanceof ToDoModel) {
								String itemId = ((ToDoModel) remindData.data).getId();
								EventTodoActivity.launch(activity, remindData.messages[1], itemId);
							}
						}

					}
				}
				break;
			case HomeContactListData.TYPE_REMIND_MORE:
				RemindHomeActivity.launch(act);
				break;
			case HomeContactListData.TYPE_EVENT:
				// Event rows with an empty id are ignored.
				if (item.data != null && item.data instanceof EventModel) {
					EventModel model = (EventModel) item.data;
					if (!TextUtils.isEmpty(model.getId())) {
						EventDetailActivity.launch(act, model.getId());
					}
				}
				break;
			}
		}
	}
}
