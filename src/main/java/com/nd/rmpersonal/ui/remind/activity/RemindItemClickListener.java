package com.nd.rmpersonal.ui.remind.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.FestivalModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.contacts.activity.ContactsBirthdayBlessActivity;
import com.nd.rmpersonal.ui.remind.adapter.DateRemindData;

class RemindItemClickListener implements AdapterView.OnItemClickListener{

	final RemindHomeActivity activity;
	
	RemindItemClickListener(RemindHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted down by one before reading the adapter, so tapping position
		// 1 reads item 0.
		DateRemindData item = activity.listAdapter.getItem(position - 1);
		if (item != null && item.data != null && item.data instanceof BaseEntity) {
			BaseEntity data = (BaseEntity) item.data;
			if (257 == item.type
					|| 258 == item.type) {
				// 如果是生日
				ContactsBirthdayBlessActivity.launch(activity,
						data.getId(),
						activity.selectedDate);
			} else if (256 == item.type
					&& data instanceof FestivalModel) {
				// 如果是节假日
				BlessingEditActivity.launch(activity,
						(FestivalModel) data,
						activity.selectedDate);
			} else if (259 == item.type) {
				// 提醒
				if (item.data instanceof AlarmInfo) {
					AlarmInfo alarmInfo = (AlarmInfo) item.data;
					EventTodoActivity.launch(activity, alarmInfo.getIndirectConnectId(), alarmInfo.getConnectId());
				} else if (item.data instanceof ToDoModel) {
					ToDoModel todo = (ToDoModel) item.data;
					String todoId = todo.getId();
					EventTodoActivity.launch(activity, item.messages[1], todoId);
				}
			}
		}		
	}

}
