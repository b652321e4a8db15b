/*
 * Posted to the home screen's handler by the date picker listener; it marks the picked day in the
 * month adapter and then refreshes the week adapter.
 */
package com.nd.rmpersonal.ui.remind.activity;

class DateSelectMonthRunnable implements Runnable{

	final RemindDateSetListener parent;
	final int year;
	final int month;
	final int day;
	
	DateSelectMonthRunnable(RemindDateSetListener parent,int year,int month,int day){
		this.parent = parent;
		this.year = year;
		this.month = month;
		this.day = day;
	}
	
	@Override
	public void run() {
		// The month arrives one-based from the picker, so March (3) becomes 2 here.
		parent.activity.monthAdapter.setSelectView(
				year, month - 1, day);
		parent.activity.weekAdapter
				.notifyDataSetChanged();
	}

}
