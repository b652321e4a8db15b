/*
 * Gregorian leap-year test and year length: 2000 is leap with 366 days, 1900 is not.
 */
package com.nd.rmpersonal.ui.remind.calendar;

/**
 * 公历年份工具.
 */
public class CalendarUtils {

    public static boolean isLeepYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int getDaysInYear(int year) {
        return isLeepYear(year) ? 366 : 365;
    }
}
