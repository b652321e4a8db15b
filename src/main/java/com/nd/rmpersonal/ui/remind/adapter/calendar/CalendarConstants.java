package com.nd.rmpersonal.ui.remind.adapter.calendar;

/**
 * Year bounds shared by both helpers through inheritance; positions count from STARTYEAR.
 */
public class CalendarConstants {
	/** 日历开始年份 */
	public static int STARTYEAR = 1970;
	/** 日历结束年份 */
	public static int ENDYEAR = 2037;
}
