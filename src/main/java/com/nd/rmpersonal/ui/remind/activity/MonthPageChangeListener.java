/*
 * Keeps RemindHomeActivity's selection in step with the month pager. When a page is selected it
 * reads that page's date from the month adapter, marks it, updates the activity's date and stores
 * the new year and month.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.support.v4.view.ViewPager;

class MonthPageChangeListener implements ViewPager.OnPageChangeListener{

	final RemindHomeActivity activity;
	
	MonthPageChangeListener(RemindHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The flag is set on every scroll callback and is never cleared here, so once set, the
		// title follows each selected month.
		activity.dirChangeAllowed = true;
	}

	@Override
	public void onPageSelected(int monthPosition) {
		int[] date = activity.monthAdapter.getDate(monthPosition);
        activity.monthAdapter.setSelectView(date[0], date[1], date[2]);
		// The day passed is the previous selectedDay, not date[2], so the chosen day carries
		// across months.
		activity.updateDate(date[0], date[1], activity.selectedDay);
		activity.selectedMonth = date[1];
        activity.selectedYear = date[0];
        if (activity.dirChangeAllowed) {
			activity.titleText.setText(activity.monthHelper.getDateStrByPosition(monthPosition));
		}
	}
	
}
