/*
 * Describes one month: its length and the weekday of its 1st are computed once in the constructor,
 * and the weekday and week row of any day follow from them by arithmetic, with weeks starting on
 * Sunday.
 */
package com.nd.rmpersonal.ui.remind.calendar;

import java.util.Calendar;

/**
 * 公历某月. 月份从0开始; 星期取 Calendar.DAY_OF_WEEK 的值 (1 周日 .. 7 周六), 每周从周日开始.
 */
public class CalendarMonth {
    private final int year;
    private final int month;
    private final int days;
    private final int firstDayWeek;

    public CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() first so only the date fields are set; getActualMaximum then gives 29 for
        // February in a leap year.
        calendar.set(year, month, 1);
        days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        firstDayWeek = calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /** 当月天数 */
    public int getDays() {
        return days;
    }

    /** 1号是星期几 */
    public int getFirstDayWeek() {
        return firstDayWeek;
    }

    /** day 号是星期几 */
    public int getDayWeek(int day) {
        // Example: 1st on a Wednesday (4), day 5 gives (3 + 4) % 7 + 1 = 1, a Sunday.
        return (firstDayWeek - 1 + day - 1) % 7 + 1;
    }

    /** day 号在当月第几周(从1开始) */
    public int getWeekOfMonth(int day) {
        // Same example gives (3 + 4) / 7 + 1 = 2.
        return (firstDayWeek - 1 + day - 1) / 7 + 1;
    }
}
