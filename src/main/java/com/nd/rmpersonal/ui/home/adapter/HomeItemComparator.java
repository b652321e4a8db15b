package com.nd.rmpersonal.ui.home.adapter;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.Comparator;

/**
 * Orders by type ascending (16, 17, then 32), so reminders come before events.
 */
final class HomeItemComparator implements Comparator<HomeContactListData> {

	// 同为事件日程时按事件时间比较，否则按类型升序
	@Override
	public int compare(HomeContactListData lhs, HomeContactListData rhs) {
		if (lhs.type == rhs.type && lhs.type == HomeContactListData.TYPE_EVENT && lhs.data != null
				&& lhs.data instanceof EventModel && rhs.data != null && rhs.data instanceof EventModel) {

			long rhsTime = ((EventModel) rhs.data).getEventTime();
			long lhsTime = ((EventModel) lhs.data).getEventTime();
			// Events with a positive time sort ahead of events with a negative time.
			if (rhsTime < 0 && lhsTime > 0) {
				return -1;
			} else if (rhsTime > 0 && lhsTime < 0) {
				return 1;
			}
			// Compared in milliseconds, so only identical times compare as equal.
			// Example: lhs 1000 ms and rhs 5000 ms give a positive result, which puts the later event first.
			return Long.compare(rhsTime, lhsTime);
		}

		return lhs.type - rhs.type;
	}
}
