/*
 * Bus listener that reloads remind data and reassembles the list for the selected day on the
 * REFRESH_ALAM_INFO event. Other event names are ignored.
 */
package com.nd.rmpersonal.ui.remind.activity;

import com.nd.android.commons.bus.BusEventListener;

class RemindRefreshBusListener implements BusEventListener<Object>{

	final RemindHomeActivity activity;
	
	RemindRefreshBusListener(RemindHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onEvent(String eventName, Object obj) {
		if (eventName.equals("REFRESH_ALAM_INFO")) {
			// 重载选中日期
			activity.loadRemindData();
			activity.assembleRemindDatas(activity.selectedYear,
					activity.selectedMonth,
					activity.selectedDay);
		}
	}

}
