/*
 * Keeps RemindHomeActivity's selection in step with the week pager. When a page is selected it
 * takes that page's date from the week adapter, marks it, updates the activity's date and stores
 * year, month and day.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.support.v4.view.ViewPager;

import com.nd.rmpersonal.utils.Logger;

class WeekPageChangeListener implements ViewPager.OnPageChangeListener{

	final RemindHomeActivity activity;
	
	WeekPageChangeListener(RemindHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The flag is set on every scroll callback and never cleared here, so once set, the title
		// follows each selected week.
		activity.topListenerEnabled = true;
	}

	@Override
	public void onPageSelected(int weekPosition) {
		int[] date = activity.weekAdapter.getSelectedDateByPosition(weekPosition);
        activity.weekAdapter.setSelectView(date[0], date[1],
				date[2]);
        // Unlike the month listener, the day comes from the page itself, so the selected day
        // changes along with the week.
        activity.updateDate(date[0], date[1], date[2]);
        activity.selectedDay = date[2];
        activity.selectedMonth = date[1];
        activity.selectedYear = date[0];
        Logger.e("mWeekViewPager weekPosition:" + weekPosition
				+ "   date[0]: " + date[0] + "  date[1]: "
				+ date[1] + "   days:" + date[2]);
        if (activity.topListenerEnabled) {
			activity.titleText.setText(activity.weekHelper.getDateStrByPosition(weekPosition));
		}	
	}
	
}
