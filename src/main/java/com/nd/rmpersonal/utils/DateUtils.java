/*
 * Converts between timestamps, calendar fields and display text using the device's default time
 * zone and locale. Each helper builds a fresh Calendar or SimpleDateFormat, so no formatter or
 * calendar is shared between calls or threads. Lunar input enters only through BirthdayUtils
 * conversions in parseTime and buildLunarAndGregorianString. Those conversions turn lunar dates
 * into solar fields before any timestamp is built.
 */
package com.nd.rmpersonal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。
 * 约定：parseTime(long)、getDayTime、getFirstMilliSecendOfDay(int,int,int)、getWhichWeek 的月份从0开始(同 Calendar)；
 * getTimestamp、formatDate(int,int,int,String)、buildYYYYMMDD、date2YYYYMMDD、getStartAndEndTimeOfMonth、
 * getLastYearMonth、buildLunarAndGregorianString 的月份从1开始。
 */
public class DateUtils {

    /** 按 Calendar.DAY_OF_WEEK - 1 取值 */
    public static final String[] weekArray = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String formatDate(long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(int year, int month, int day, String pattern) {
        // The month is 1-based here because it goes through getTimestamp.
        return formatDate(getTimestamp(year, month, day, 0, 0, 0), pattern);
    }

    public static String formatDateForYearMonthDay(long time) {
        return formatDate(time, DATE_FORMAT);
    }

    public static String formatDateForYearMonthDayHourMin(long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm");
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当天0点的时间戳
     */
    public static long getFirstMilliSecendOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Only the time-of-day fields are reset, so the date stays the same and the result is
        // local midnight of that day.
        clearTime(c);
        return c.getTimeInMillis();
    }

    /**
     * 某天0点的时间戳，month 从0开始
     */
    public static long getFirstMilliSecendOfDay(int year, int month, int day) {
        return getDayTime(year, month, day, 0, 0);
    }

    /**
     * 某月(从1开始)第一天0点和最后一天23:59:59.999
     */
    public static long[] getStartAndEndTimeOfMonth(int year, int month) {
        // year or month -1: all time (the statistics' totals)
        if (year < 0 || month < 0) {
            return new long[]{0, Long.MAX_VALUE};
        }
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields and milliseconds, so the start is exactly midnight of the
        // first day.
        c.clear();
        c.set(year, month - 1, 1);
        long start = c.getTimeInMillis();
        // Adding one month rolls December into January of the next year, and the end is one
        // millisecond before that next start. For 2024 and 2 this gives Feb 1 00:00:00.000 to Feb
        // 29 23:59:59.999.
        c.add(Calendar.MONTH, 1);
        return new long[]{start, c.getTimeInMillis() - 1};
    }

    /**
     * 拆分时间：{年, 月(从0开始), 日, 时, 分, 秒}
     */
    public static int[] parseTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    /**
     * 日期选择结果(月份从1开始)转成当天0点的时间戳；dateType 1 表示所给的是农历，leapMonth 1 表示闰月
     */
    public static long parseTime(int year, int month, int day, int yearVisible, int dateType, int leapMonth) {
        if (dateType == 1) {
            // A lunar date is converted to solar fields, still with 1-based months, and then takes
            // the same getTimestamp path as a solar date.
            int[] solar = BirthdayUtils.lunarToSolar(year, month, day, leapMonth == 1);
            year = solar[0];
            month = solar[1];
            day = solar[2];
        }
        return getTimestamp(year, month, day, 0, 0, 0);
    }

    public static String buildYYYYMMDD(int year, int month, int day) {
        return date2YYYYMMDD(year, month, day);
    }

    public static long yyyyMMDD2Date(String date) {
        return string2Date(date, DATE_FORMAT);
    }

    public static String date2YYYYMMDD(long time) {
        return formatDate(time, DATE_FORMAT);
    }

    public static String date2YYYYMMDD(int year, int month, int day) {
        // Locale.US keeps the digits ASCII whatever the device language. Zero padding turns 2024,
        // 5, 1 into 2024-05-01.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * 解析失败返回 -1
     */
    public static long string2Date(String date, String pattern) {
        // Null input and unparsable text both give -1, so callers cannot tell the two apart.
        if (date == null) {
            return -1;
        }
        try {
            // Surrounding whitespace is trimmed first, and parsing uses the default locale and
            // time zone.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * 同一天的公历和农历文字：{公历, 农历}，按 dateType 取下标。hideYear 1 时不含年份。
     */
    public static String[] buildLunarAndGregorianString(int year, int month, int day, int hideYear, int dateType,
                                                        int leapMonth) {
        int[] solar;
        int[] lunar;
        boolean leap;
        if (dateType == 1) {
            // For lunar input the leap flag comes from the caller and the solar date is derived.
            // For solar input the lunar date is derived, with its leap flag taken from the fourth
            // element when present.
            lunar = new int[]{year, month, day};
            leap = leapMonth == 1;
            solar = BirthdayUtils.lunarToSolar(year, month, day, leap);
        } else {
            solar = new int[]{year, month, day};
            lunar = BirthdayUtils.solarToLunar(year, month, day);
            leap = lunar.length > 3 && lunar[3] == 1;
        }
        // hideYear 1 drops the year prefix from both strings.
        String gregorian = (hideYear == 1 ? "" : solar[0] + "年") + solar[1] + "月" + solar[2] + "日";
        String lunarStr = (hideYear == 1 ? "" : lunar[0] + "年")
                + com.nd.rmpersonal.utils.calendar.LunarCalendar.getMonthName(lunar[1], leap)
                + com.nd.rmpersonal.utils.calendar.LunarCalendar.getDayName(lunar[2]);
        return new String[]{gregorian, lunarStr};
    }

    /**
     * month 从1开始
     */
    public static long getTimestamp(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // clear() also resets milliseconds, so repeated calls with the same arguments agree.
        // Calendar's default lenient mode rolls out-of-range values; month 13, for example,
        // becomes January of the next year.
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    /**
     * month 从0开始
     */
    public static long getDayTime(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Works like getTimestamp, but the month goes to Calendar unchanged and so must already be
        // 0-based.
        c.clear();
        c.set(year, month, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    /**
     * 录音时长(毫秒)显示为 mm:ss
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Counts whole seconds only, so 125000 ms becomes 125 s and shows as 02:05. Minutes are
        // not folded into hours, so 100 minutes shows as 100:00.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 通话时间：今天只显示时分，今年显示月日时分，否则显示完整日期
     */
    public static String callTimeFormat(long time) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // The same-day check compares the local midnights of both times. A different day in the
        // current year drops the year; any other time shows the full date.
        if (getFirstMilliSecendOfDay(time) == getFirstMilliSecendOfDay(now.getTimeInMillis())) {
            return formatDate(time, "HH:mm");
        }
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return formatDate(time, "MM-dd HH:mm");
        }
        return formatDate(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 通话时长(秒)：x时x分x秒，省略前面为0的单位
     */
    public static String getDurationStr(long seconds) {
        // 3725 s gives 1时2分5秒, 65 s gives 1分5秒 and 5 s gives 5秒. Minutes are kept whenever hours
        // show, so 3605 s gives 1时0分5秒.
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("时");
        }
        if (h > 0 || m > 0) {
            sb.append(m).append("分");
        }
        sb.append(s).append("秒");
        return sb.toString();
    }

    /**
     * 相对今天 offset 天那天的0点
     */
    public static long getAppointDay(int offset) {
        Calendar c = Calendar.getInstance();
        // The time is cleared before adding, so the result is a midnight. add crosses month and
        // year borders, and a negative offset goes into the past.
        clearTime(c);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis();
    }

    /**
     * 上个月的天数
     */
    public static int getLastMonthDays() {
        Calendar c = Calendar.getInstance();
        // Moving to day 1 first makes the month step land on the first of the previous month. Any
        // day in March 2024, for example, gives 29.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 上个月：{年, 月(从1开始)}
     */
    public static int[] getLastYearMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        // Calendar months are 0-based, hence the +1. In January this gives the previous year and
        // month 12.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1};
    }

    /**
     * 星期几(Calendar.DAY_OF_WEEK, 周日为1)，month 从0开始
     */
    public static int getWhichWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        // Sunday is 1 and Saturday 7, so subtract 1 to index weekArray.
        return c.get(Calendar.DAY_OF_WEEK);
    }

    private static void clearTime(Calendar c) {
        // HOUR_OF_DAY is used instead of HOUR so an afternoon time also goes to 00:00, not to
        // 12:00.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
