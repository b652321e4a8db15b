/*
 * Converts between dates and week-row positions counted from STARTYEAR's first week, using
 * CalendarMonth for month lengths and weekdays.
 */
package com.nd.rmpersonal.ui.remind.adapter.calendar;

import com.nd.rmpersonal.ui.remind.calendar.CalendarMonth;
import com.nd.rmpersonal.ui.remind.calendar.CalendarUtils;

public class WeekCalendarHelper extends CalendarConstants {
	
	/**
	 * 根据年月日返回对应的week的position。
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 */
	public int getWeekPosition(int year, int month, int day) {
		// Days before the target year: 365 per whole year plus one for each year
		// CalendarUtils.isLeepYear accepts.
		int days = (year - STARTYEAR) * 365;
		for (int i = STARTYEAR; i < year; i++) {
			if (CalendarUtils.isLeepYear(i)) {
				days++;
			}
		}
		CalendarMonth startMonth = new CalendarMonth(STARTYEAR, 0);
		int week = startMonth.getFirstDayWeek();
		// 增加月份对应的天数
		for (int i = 0; i < month; i++) {
			CalendarMonth temp = new CalendarMonth(year, i);
			days += temp.getDays();
		}
		int d = days + day;
		//为了让每周为一个变量，位置偏移week天
		d += 6-new CalendarMonth(year,month).getDayWeek(day)+week;
		return d / 7 - 1;
	}

	/**
	 * 根据行找年/月/第几周
	 * 
	 * @param position
	 *            行号
	 * @return [0]:year,[1]:month,[2]:第几周
	 */
	public int[] getDateByPosition(int position) {
	 CalendarMonth startMonth = new CalendarMonth(STARTYEAR, 0);
	 //获得周历的偏移量
	 int week = startMonth.getFirstDayWeek();
	 // A 1-based day count from STARTYEAR's start; whole years, then whole months, are subtracted
	 // until days is a day of the month. Example: if getFirstDayWeek returned 4, position 0 gives
	 // day 4 of January.
	 int days = position * 7+8-week;
	 int daysInYear = CalendarUtils.getDaysInYear(STARTYEAR + 0);
	 int time = 0;
	 while (days > daysInYear) {
	 days -= daysInYear;
	 time++;
	 daysInYear = CalendarUtils.getDaysInYear(STARTYEAR + time);
	 }
	 int month = 0;
	 while (days > new CalendarMonth((STARTYEAR + time), month).getDays()) {
	
	 days -=
	 new CalendarMonth(STARTYEAR + time, month).getDays();
	 month++;
	 }
	 int weekOfMonth = new CalendarMonth((STARTYEAR + time), month)
	 .getWeekOfMonth(days);
	 return new int[] { STARTYEAR + time, month, weekOfMonth };
	}

	public String getDateStrByPosition(int position) {
		int[] result = getDateByPosition(position);
		int year = result[0];
		int month = result[1] + 1;
		int week = result[2];
		return year + "年" + month + "月" + "第" + week + "周";
	}
}
