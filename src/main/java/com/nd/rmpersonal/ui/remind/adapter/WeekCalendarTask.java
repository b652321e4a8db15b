package com.nd.rmpersonal.ui.remind.adapter;

import android.widget.LinearLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.remind.adapter.calendar.CalendarConstants;

import java.util.Calendar;

/**
 * Fills the week row for one pager position, then highlights the selected cell when that week's
 * year and month equal the current year and month.
 */
class WeekCalendarTask implements Runnable {
	final int                 position;
	final WeekCalendarAdapter adapter;
	final LinearLayout        layout;

	WeekCalendarTask(WeekCalendarAdapter adapter, LinearLayout layout,
			int position) {
		this.adapter = adapter;
		this.layout = layout;
		this.position = position;
	}

	@Override
	public void run() {
		// The day index passed is position * 7 + 1; for example, position 3 gives 22.
		adapter.fillWeekLayout(layout, CalendarConstants.STARTYEAR, 0, position * 7 + 1);
		int year = adapter.weekHelper.getDateByPosition(position)[0];
		int month = adapter.weekHelper.getDateByPosition(position)[1];// 对应的月份
		Calendar cal = Calendar.getInstance();
		// Both values are 0-based, from Calendar.MONTH and getDateByPosition, so they compare
		// directly.
		int currentMonth = cal.get(Calendar.MONTH);// 当前月份
		if (year == cal.get(Calendar.YEAR) && month == currentMonth) {
			adapter.mSelectedViewRelativeLayout.setBackgroundDrawable(adapter.mContext
					.getResources().getDrawable(R.drawable.todo_selected_bg));
		}
	}
}
