/*
 * Maps pager positions to months and back, twelve per year from STARTYEAR, with 0-based months.
 */
package com.nd.rmpersonal.ui.remind.adapter.calendar;

public class MonthCalendarHelper extends CalendarConstants {
	
	/**
	 * 根据年/月找到对应的position
	 */
	public int getMonthPosition(int year, int month) {
		// Example: 1971, month 2 gives 12 + 2 = 14.
		return (year - STARTYEAR) * 12 + month;
	}

	/**
	 * 根据position找到对应的年/月
	 * 
	 * @return [0]:year,[1]:month
	 */
	public int[] getDateByPosition(int position) {
		int yearoffset = position / 12;
		int month = position % 12;// 基于0开始
		int year = yearoffset + STARTYEAR;
		return new int[] { year, month };
	}

	public String getDateStrByPosition(int position) {
		int[] result = getDateByPosition(position);
		int year = result[0];
		// Example: position 14 gives 1971 and month 2, shown as 1971年3月.
		int month = result[1] + 1;
		return year + "年" + month + "月";
	}
}
