/*
 * Converts dates between the Gregorian and Chinese lunar calendars and names lunar months, days,
 * stem-branch years and zodiac animals. Both conversions count days from BASE_DAY, walking year
 * lengths from yearDays and month lengths from monthDays and leapDays, all read from the per-year
 * masks in LUNAR_INFO. Day counts come from epochDay on a UTC calendar, so the local time zone
 * cannot shift a date by one. Table readers index by year - MIN_YEAR, so callers must keep lunar
 * years within MIN_YEAR..MAX_YEAR.
 */
package com.nd.rmpersonal.utils.calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 农历(1900-2100)与公历互换。月份都从1开始。
 * 每年一个编码：低4位为闰月(0 无闰月)，第16-5位依次表示1-12月是否大月(30天)，第17位表示闰月是否大月。
 */
public class LunarCalendar {

    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;

    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /** 1900年正月初一是公历1900-01-31 */
    private static final long BASE_DAY = epochDay(1900, 1, 31);

    /**
     * 闰几月，0 表示无闰月
     */
    public static int leapMonth(int year) {
        // The low four bits hold the leap month number. A year outside MIN_YEAR..MAX_YEAR throws
        // ArrayIndexOutOfBoundsException, as in every table reader here.
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    /**
     * 闰月的天数，无闰月为0
     */
    public static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        // Bit 0x10000 picks 30 or 29 days for the leap month.
        return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * 非闰的 month 月的天数
     */
    public static int monthDays(int year, int month) {
        // Shifting 0x10000 right by month tests bit 15 for month 1 down to bit 4 for month 12, and
        // a set bit means 30 days.
        return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    public static int yearDays(int year) {
        int sum = 0;
        for (int m = 1; m <= 12; m++) {
            sum += monthDays(year, m);
        }
        return sum + leapDays(year);
    }

    /**
     * 公历转农历：{年, 月, 日, 是否闰月(1/0)}；超出范围时原样返回
     */
    public static int[] solarToLunar(int year, int month, int day) {
        // Days since the first lunar day of 1900, so 1900-01-31 gives 0 and returns {1900, 1, 1,
        // 0}.
        long offset = epochDay(year, month, day) - BASE_DAY;
        if (offset < 0 || year > MAX_YEAR) {
            return new int[]{year, month, day, 0};
        }
        int lunarYear = MIN_YEAR;
        // Whole lunar years are subtracted until offset falls inside lunarYear, leaving the
        // 0-based day within that year.
        while (lunarYear <= MAX_YEAR && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
        }
        if (lunarYear > MAX_YEAR) {
            return new int[]{year, month, day, 0};
        }
        int leap = leapMonth(lunarYear);
        // The leap month follows the regular month with the same number, so its days are tested
        // only after month m is used up. With a 29-day month 1, offset 30 leaves 1 and lands on
        // day 2 of whichever month is checked next.
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(lunarYear, m);
            if (offset < days) {
                return new int[]{lunarYear, m, (int) offset + 1, 0};
            }
            offset -= days;
            if (m == leap) {
                days = leapDays(lunarYear);
                if (offset < days) {
                    return new int[]{lunarYear, m, (int) offset + 1, 1};
                }
                offset -= days;
            }
        }
        return new int[]{year, month, day, 0};
    }

    /**
     * 农历转公历：{年, 月, 日}。isLeap 只在该年确有此闰月时生效；日超过当月天数时取当月最后一天；超出范围时原样返回
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12) {
            return new int[]{year, month, day};
        }
        long offset = 0;
        // Mirrors solarToLunar: whole years first, then every earlier month, with each leap month
        // added after its regular twin.
        for (int y = MIN_YEAR; y < year; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(year);
        for (int m = 1; m < month; m++) {
            offset += monthDays(year, m);
            if (m == leap) {
                offset += leapDays(year);
            }
        }
        int days;
        // A leap date lies after the whole regular month of the same number. When the year has no
        // such leap month, isLeap is ignored.
        if (isLeap && leap == month) {
            offset += monthDays(year, month);
            days = leapDays(year);
        } else {
            days = monthDays(year, month);
        }
        // Day is clamped to 1..days, so 0 acts as day 1 and 31 as the last day; (1900, 1, 1,
        // false) gives offset 0, which is 1900-01-31.
        offset += Math.min(Math.max(day, 1), days) - 1;
        Calendar c = utcCalendar();
        c.setTimeInMillis((BASE_DAY + offset) * 86400000L);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * 农历月名，如 "正月"、"闰六月"、"腊月"
     */
    public static String getMonthName(int month, boolean leap) {
        if (month < 1 || month > 12) {
            return "";
        }
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月";
    }

    /**
     * 农历日名，如 "初一"、"十五"、"廿三"、"三十"
     */
    public static String getDayName(int day) {
        if (day < 1 || day > 30) {
            return "";
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Day 15 gives DAY_TENS[1] + NUMBERS[4], "十五". Days 10 and 20 are handled above because
        // this formula would give "十十" and "廿十".
        return DAY_TENS[day / 10] + NUMBERS[(day - 1) % 10];
    }

    /**
     * 干支纪年，如 "甲辰"
     */
    public static String getGanZhiYear(int lunarYear) {
        // Adding 60 keeps the remainder non-negative for years below 4. 2024 gives n = 40, so
        // GAN[0] and ZHI[4], "甲辰".
        int n = ((lunarYear - 4) % 60 + 60) % 60;
        return GAN[n % 10] + ZHI[n % 12];
    }

    /**
     * 生肖下标：0 鼠 … 11 猪
     */
    public static int getAnimalIndex(int lunarYear) {
        // Same alignment as getGanZhiYear: 2024 gives 4, "龙".
        return ((lunarYear - 4) % 12 + 12) % 12;
    }

    public static String getAnimal(int lunarYear) {
        return ANIMALS[getAnimalIndex(lunarYear)];
    }

    private static long epochDay(int year, int month, int day) {
        Calendar c = utcCalendar();
        // clear() zeros the time fields, so the millis are an exact UTC midnight and the division
        // yields a whole day count.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    private static Calendar utcCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }
}
