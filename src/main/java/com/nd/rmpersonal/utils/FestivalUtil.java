/*
 * Supplies lunar data for the date picker and festival names. An instance converts one timestamp
 * to a lunar date once, in its constructor, and keeps it unchanged. Static methods build year
 * labels, month and day name lists, and festival text from LunarCalendar. Festival lookup combines
 * fixed solar dates, weekday-in-month rules and non-leap lunar dates into one space-separated
 * string.
 */
package com.nd.rmpersonal.utils;

import com.nd.rmpersonal.utils.calendar.LunarCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 节日与农历选择框所需的农历数据。实例表示某个公历时间对应的农历日期。
 */
public class FestivalUtil {

    /**
     * Indexed by month - 1. The month list adds a 闰-prefixed copy of an entry for the leap month.
     */
    private static final String[] SHORT_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    private final int year;
    private final int month;
    private final int day;
    private final boolean leap;

    public FestivalUtil(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Calendar's 0-based month is shifted to the 1-based month that LunarCalendar takes.
        // lunar[3] is 1 for a leap month.
        int[] lunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
        year = lunar[0];
        month = lunar[1];
        day = lunar[2];
        leap = lunar[3] == 1;
    }

    /** 农历年 */
    public int getYear() {
        return year;
    }

    /** 农历月(从1开始) */
    public int getMonth() {
        return month;
    }

    /** 农历日 */
    public int getDay() {
        return day;
    }

    public boolean isLeap() {
        return leap;
    }

    public static int getLunarLeapMonth(int year) {
        return LunarCalendar.leapMonth(year);
    }

    public static int getLunarLeapDays(int year) {
        return LunarCalendar.leapDays(year);
    }

    /**
     * 年份列表的文字，如 "1990 庚午"
     */
    public static String getLunarYearString(int year) {
        return year + " " + LunarCalendar.getGanZhiYear(year);
    }

    /**
     * 一年的农历月名，闰月排在同名月之后，如 ..."六", "闰六", "七"...
     */
    public static List<String> getLunarAllMonth(int year) {
        List<String> months = new ArrayList<>();
        int leap = LunarCalendar.leapMonth(year);
        // With leap month 6 the list runs 正 … 六, 闰六, 七 … 十二, which is 13 entries. A leap value
        // outside 1..12 adds nothing and leaves 12 entries.
        for (int m = 1; m <= 12; m++) {
            months.add(SHORT_MONTHS[m - 1]);
            if (m == leap) {
                months.add("闰" + SHORT_MONTHS[m - 1]);
            }
        }
        return months;
    }

    /**
     * "初一" 到第 days 天的日名
     */
    public static List<String> buildMonthDays(int days) {
        List<String> list = new ArrayList<>();
        // A value of 0 or less for days yields an empty list.
        for (int d = 1; d <= days; d++) {
            list.add(LunarCalendar.getDayName(d));
        }
        return list;
    }

    /**
     * 农历某年非闰的 month 月的日名
     */
    public static List<String> getSelectedLunarMonthDays(int year, int month) {
        // Gives only the regular month's length. A leap month's length comes from getLunarLeapDays
        // and can be passed to buildMonthDays.
        return buildMonthDays(LunarCalendar.monthDays(year, month));
    }

    /**
     * 当天的节日名，多个以空格分隔；没有节日时为空串。month 从0开始
     */
    public static String getFestival(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        int week = c.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK_IN_MONTH is 1 for days 1–7 and 2 for days 8–14, and so on. So a Sunday with
        // value 2 is the month's second Sunday.
        int weekInMonth = c.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        // The month is 0-based here, so October 1 is month 9 and gives (9 + 1) * 100 + 1 = 1001.
        int md = (month + 1) * 100 + day;
        List<String> names = new ArrayList<>();
        switch (md) {
            case 101: names.add("元旦"); break;
            case 214: names.add("情人节"); break;
            case 308: names.add("妇女节"); break;
            case 401: names.add("愚人节"); break;
            case 501: names.add("劳动节"); break;
            case 504: names.add("青年节"); break;
            case 601: names.add("儿童节"); break;
            case 910: names.add("教师节"); break;
            case 1001: names.add("国庆节"); break;
            case 1031: names.add("万圣节前夜"); break;
            case 1111: names.add("双十一"); break;
            case 1224: names.add("平安夜"); break;
            case 1225: names.add("圣诞节"); break;
            default: break;
        }
        // The three weekday rules are in different months, so at most one can match. Its name is
        // added after any fixed solar name.
        if (week == Calendar.SUNDAY && month == Calendar.MAY && weekInMonth == 2) {
            names.add("母亲节");
        } else if (week == Calendar.SUNDAY && month == Calendar.JUNE && weekInMonth == 3) {
            names.add("父亲节");
        } else if (week == Calendar.THURSDAY && month == Calendar.NOVEMBER && weekInMonth == 4) {
            names.add("感恩节");
        }
        int[] lunar = LunarCalendar.solarToLunar(year, month + 1, day);
        // Lunar festivals are skipped on leap-month days, so day 5 of a leap fifth month is not
        // 端午节.
        if (lunar[3] == 0) {
            int lmd = lunar[1] * 100 + lunar[2];
            switch (lmd) {
                case 101: names.add("春节"); break;
                case 115: names.add("元宵节"); break;
                case 505: names.add("端午节"); break;
                case 707: names.add("七夕节"); break;
                case 815: names.add("中秋节"); break;
                case 909: names.add("重阳节"); break;
                case 1208: names.add("腊八节"); break;
                default: break;
            }
            // 除夕 is the last day of the twelfth lunar month, checked against that lunar year's
            // month length. In a year whose leap month is 12, no day is marked.
            if (lunar[1] == 12 && lunar[2] == LunarCalendar.monthDays(lunar[0], 12)
                    && LunarCalendar.leapMonth(lunar[0]) != 12) {
                names.add("除夕");
            }
        }
        StringBuilder sb = new StringBuilder();
        // Names keep the order they were added. A day that is both solar 1001 and lunar 815 gives
        // 国庆节 中秋节.
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(name);
        }
        return sb.toString();
    }
}
