package com.nd.rmpersonal.ui.remind.adapter;

import android.widget.LinearLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.remind.adapter.calendar.CalendarConstants;

import java.util.Calendar;

class MonthCalendarTask implements Runnable {
	final int                  position;
	final MonthCalendarAdapter adapter;
	final LinearLayout         layout;

	MonthCalendarTask(MonthCalendarAdapter adapter, LinearLayout layout,
			int position) {
		this.adapter = adapter;
		this.layout = layout;
		this.position = position;
	}

	@Override
	public void run() {
		adapter.fillMonthLayout(layout, CalendarConstants.STARTYEAR, position);
		int year = adapter.monthHelper.getDateByPosition(position)[0];
		int month = adapter.monthHelper.getDateByPosition(position)[1];// 对应的月份
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is 0-based, matching the month returned by getDateByPosition.
		int currentMonth = cal.get(Calendar.MONTH);// 当前月份
		if (year == cal.get(Calendar.YEAR) && month == currentMonth) {
			adapter.mSelectedViewRelativeLayout.setBackgroundDrawable(adapter.mContext
					.getResources().getDrawable(R.drawable.todo_selected_bg));
		}
	}
}
