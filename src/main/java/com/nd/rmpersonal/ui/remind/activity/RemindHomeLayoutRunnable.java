/*
 * Sizes the month and week pagers from a measured day cell and restores the current selection on
 * both. It reads the width of a child three levels inside the month pager, so it must run after
 * that pager has laid out its first page. Both pagers then jump to the selected date without
 * animation, and the title shows the selected month.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.view.ViewGroup;

class RemindHomeLayoutRunnable implements Runnable{

	final RemindHomeActivity activity;
	
	RemindHomeLayoutRunnable(RemindHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ViewGroup containerViewLayout = (ViewGroup) activity.monthPager.getChildAt(0);
        ViewGroup innerContainer = (ViewGroup) containerViewLayout.getChildAt(0);
		// topOffset is one cell's width, used as the row height: with 100 px cells the six-row
		// month pager gets 600 and the week pager 100.
		activity.topOffset = innerContainer.getChildAt(0).getWidth();
        ViewGroup.LayoutParams params = activity.monthPager.getLayoutParams();
        params.height = activity.topOffset*6;
        activity.monthPager.setLayoutParams(params);

        params = activity.weekPager.getLayoutParams();
        params.height = activity.topOffset;
        activity.weekPager.setLayoutParams(params);
        // bottomHeight covers the five rows below one week, for example 500 with 100 px cells.
        activity.bottomHeight = activity.topOffset*5;

        // scrollOffset is the selected row's distance from the top, for example 200 for row 2 with
        // 100 px cells.
        activity.scrollOffset = activity.topOffset*activity.monthAdapter.mSelectedRow;

        int selectedWeekPosition = activity.weekHelper.getWeekPosition(activity.selectedYear, activity.selectedMonth, activity.selectedDay);
        activity.weekPager.setCurrentItem(selectedWeekPosition, false);
        activity.weekAdapter.setSelectView(activity.selectedYear, activity.selectedMonth, activity.selectedDay);

        int currentMonthPosition = activity.monthHelper.getMonthPosition(activity.selectedYear, activity.selectedMonth);
        activity.monthPager.setCurrentItem(currentMonthPosition, false);
        activity.monthAdapter.setSelectView(activity.selectedYear, activity.selectedMonth, activity.selectedDay);
        activity.titleText.setText(activity.monthHelper.getDateStrByPosition(currentMonthPosition));
	}

}
