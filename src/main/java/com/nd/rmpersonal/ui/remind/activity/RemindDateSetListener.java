/*
 * Applies a date chosen in the lunar date picker to the remind home screen. A lunar pick is first
 * converted to solar. The header, the selected fields and one of the two pagers then move to that
 * date. A runnable is posted to mark the day again and refresh the other adapter, and the day's
 * remind data is reassembled.
 */
package com.nd.rmpersonal.ui.remind.activity;

import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.utils.BirthdayUtils;

class RemindDateSetListener implements LunarDatePickerDialog.LunarDateSetListener{

	final RemindHomeActivity activity;
	
	RemindDateSetListener(RemindHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDateSet(int selectedYear, int selectedMonth,
			int selectedDay, int extra, int mDateFormat, int mIsLeap) {
		// Format 1 is handled as a lunar date, and a non-zero mIsLeap marks a leap month for the
		// conversion.
		if (mDateFormat == 1) {
			int[] date = BirthdayUtils.lunarToSolar(selectedYear, selectedMonth, selectedDay, mIsLeap != 0);
			selectedYear = date[0];
			selectedMonth = date[1];
			selectedDay = date[2];
		}
		// The picker gives a one-based month. Every view call, the selected fields and the data
		// load use month - 1.
		activity.updateHeaderText(selectedYear, selectedMonth - 1, selectedDay);
		activity.selectedYear = selectedYear;
		activity.selectedMonth = selectedMonth - 1;
		activity.selectedDay = selectedDay;
		// When monthExpanded is true the week pager is moved and marked; otherwise the month pager
		// is moved. The posted runnable runs only after this method returns.
		if (activity.monthExpanded) {
			// The week page listener reads the selection, so it is set before the pager moves.
			activity.weekAdapter.setSelectView(selectedYear, selectedMonth - 1, selectedDay);
			activity.weekPager.setCurrentItem(activity.weekHelper.getWeekPosition(
					selectedYear,
					selectedMonth - 1,
					selectedDay));
			activity.weekAdapter.notifyDataSetChanged();
			// selectedMonth is still one-based here, because each runnable subtracts one itself.
			activity.handler.post(new DateSelectWeekRunnable(this,selectedYear,selectedMonth,selectedDay));
		} else {
			activity.monthPager.setCurrentItem(activity.monthHelper.getMonthPosition(
					selectedYear,
					selectedMonth - 1));
			activity.monthAdapter.notifyDataSetChanged();
			activity.handler.post(new DateSelectMonthRunnable(this,selectedYear,selectedMonth,selectedDay));
		}
		// Uses the stored zero-based month, so a pick of March 5 assembles data for month 2, day
		// 5.
		activity.assembleRemindDatas(activity.selectedYear, activity.selectedMonth,
				activity.selectedDay);		
	}

}
