/*
 * Turns birthdays and timestamps into display text and pictures. Solar and lunar conversion is
 * delegated to LunarCalendar, and a timestamp is first split into solar year, month and day with
 * Calendar. BirthdayModel fields choose the calendar and whether the year is shown: month 0 means
 * unset, then isHideYear, dateType and leapMonth. Zodiac sign and animal helpers share private
 * lookup tables indexed in parallel. setDateWindowTime turns a stored date back into a solar
 * timestamp to position LunarDatePickerDialog.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.ui.common.widget.datepicker.LunarDatePickerDialog;
import com.nd.rmpersonal.utils.calendar.LunarCalendar;

import java.util.Calendar;

/**
 * 生日相关的农历换算和文字。月份都从1开始；dateType 0 公历 1 农历。
 */
public class BirthdayUtils {

    /**
     * The same index is used in CONSTELLATION_START and CONSTELLATION_DRAWABLES to pick a name,
     * its start date and its picture. The three arrays must therefore keep the same order and
     * length.
     */
    private static final String[] CONSTELLATIONS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** 各星座(同上顺序)开始的公历日期 MMdd：水瓶座从1月20日开始 */
    private static final int[] CONSTELLATION_START = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
    private static final int[] CONSTELLATION_DRAWABLES = {R.drawable.astro_aquarius, R.drawable.astro_pisces,
            R.drawable.astro_aries, R.drawable.astro_taurus, R.drawable.astro_gemini, R.drawable.astro_cancer,
            R.drawable.astro_leo, R.drawable.astro_virgo, R.drawable.astro_libra, R.drawable.astro_scorpio,
            R.drawable.astro_sagittarius, R.drawable.astro_capricorn};
    /**
     * Indexed by LunarCalendar.getAnimalIndex, so the order must match that index's order.
     */
    private static final int[] ANIMAL_DRAWABLES = {R.drawable.animal_mouse, R.drawable.animal_cattle,
            R.drawable.animal_tiger, R.drawable.animal_rabbit, R.drawable.animal_dragon, R.drawable.animal_snake,
            R.drawable.animal_horse, R.drawable.animal_sheep, R.drawable.animal_monkey, R.drawable.animal_chicken,
            R.drawable.animal_dog, R.drawable.animal_pig};

    /**
     * 农历转公历 {年, 月, 日}
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        return LunarCalendar.lunarToSolar(year, month, day, isLeap);
    }

    /**
     * 公历转农历 {年, 月, 日, 是否闰月(1/0)}
     */
    public static int[] solarToLunar(int year, int month, int day) {
        return LunarCalendar.solarToLunar(year, month, day);
    }

    /**
     * 生日文字：按 dateType 先写所用历法的日期，括号中为另一种历法的日期
     */
    public static CharSequence buildBirthdayString(Context context, int dateType, String gregorian, String lunar) {
        if (dateType == 1) {
            return "农历" + lunar + "（" + gregorian + "）";
        }
        return gregorian + "（农历" + lunar + "）";
    }

    /**
     * 自定义提醒日期的文字，如 "公历 2024-05-01"、"农历 2024年四月初九"
     */
    public static String buildReminddayString(int dayType, String date) {
        return (dayType == 1 ? "农历 " : "公历 ") + date;
    }

    /**
     * time 所在的那天距今天的天数：今天 0，明天 1，昨天 -1
     */
    public static int calcDayRemainReal(long time) {
        // Both times are moved to local midnight so only calendar days are compared. Rounding
        // instead of truncating absorbs 23- or 25-hour days at daylight-saving changes: 82800000 /
        // 86400000 = 0.96, which rounds to 1.
        long today = DateUtils.getFirstMilliSecendOfDay(System.currentTimeMillis());
        long day = DateUtils.getFirstMilliSecendOfDay(time);
        return (int) Math.round((day - today) / 86400000.0);
    }

    /**
     * 周岁
     */
    public static int getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        // Starts from the difference in years, then subtracts one if this year's birthday has not
        // come yet. Born 1990-05-10 with today 2024-05-09 gives 34 - 1 = 33.
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        // A birth date in the future would give a negative age, so the result is clamped to 0.
        return Math.max(age, 0);
    }

    /**
     * 公历时间所在农历年的生肖
     */
    public static String getAnimalString(long time) {
        // Uses the lunar year, so a solar date before the Spring Festival belongs to the previous
        // lunar year and gets that year's animal.
        return LunarCalendar.getAnimal(lunarYearOf(time));
    }

    public static int getAnimalDrawable(long time) {
        return ANIMAL_DRAWABLES[LunarCalendar.getAnimalIndex(lunarYearOf(time))];
    }

    public static String getConstellation(int month, int day) {
        return CONSTELLATIONS[constellationIndex(month, day)];
    }

    public static int getConstellationDrawable(int month, int day) {
        return CONSTELLATION_DRAWABLES[constellationIndex(month, day)];
    }

    /**
     * 农历月日，如 "四月初九"
     */
    public static String getLunarMonthString(long time) {
        int[] lunar = lunarOf(time);
        // lunar[3] carries the leap flag, so a leap month gets its leap month name.
        return LunarCalendar.getMonthName(lunar[1], lunar[3] == 1) + LunarCalendar.getDayName(lunar[2]);
    }

    /**
     * 干支年加农历月日，如 "庚午年四月初九"
     */
    public static String getLunarString(long time) {
        int[] lunar = lunarOf(time);
        // getLunarMonthString converts the same time again, so the year part and the month-day
        // part always describe the same lunar date.
        return LunarCalendar.getGanZhiYear(lunar[0]) + "年" + getLunarMonthString(time);
    }

    /**
     * 数字年加农历月日，如 "1990年四月初九"
     */
    public static String getLunarYearMonthDayString(long time) {
        return lunarOf(time)[0] + "年" + getLunarMonthString(time);
    }

    /**
     * 生日在所用历法下的日期文字；未设置(月份为0)时为空串
     */
    public static String getDataStrByBirth(BirthdayModel birthday) {
        // Month 0 marks a birthday that was never set. Null and unset both give the empty string.
        if (birthday == null || birthday.getMonth() == 0) {
            return "";
        }
        boolean hideYear = birthday.getIsHideYear() == 1;
        if (birthday.getDateType() == 1) {
            // Lunar dates use LunarCalendar's month and day names together with the leap flag.
            // Solar dates use plain numbers, such as 1990年5月10日, or 5月10日 when the year is hidden.
            return "农历" + (hideYear ? "" : birthday.getYear() + "年")
                    + LunarCalendar.getMonthName(birthday.getMonth(), birthday.getLeapMonth() == 1)
                    + LunarCalendar.getDayName(birthday.getDay());
        }
        return (hideYear ? "" : birthday.getYear() + "年") + birthday.getMonth() + "月" + birthday.getDay() + "日";
    }

    /**
     * 联系人详情中的生日文字，同 getDataStrByBirth
     */
    public static String getDataStrByBirthForContactDetail(BirthdayModel birthday) {
        return getDataStrByBirth(birthday);
    }

    /**
     * 公历和农历一起的生日文字；未设置时为空串
     */
    public static String getSolarLunarStrByBirth(BirthdayModel birthday) {
        if (birthday == null || birthday.getMonth() == 0) {
            return "";
        }
        // info[0] is the solar text and info[1] the lunar text, both without a year when it is
        // hidden. buildBirthdayString then puts the text for the calendar named by dateType first.
        String[] info = DateUtils.buildLunarAndGregorianString(birthday.getYear(), birthday.getMonth(),
                birthday.getDay(), birthday.getIsHideYear(), birthday.getDateType(), birthday.getLeapMonth());
        return buildBirthdayString(null, birthday.getDateType(), info[0], info[1]).toString();
    }

    /**
     * 生日对应的公历 {年, 月, 日}；隐藏年份时按今年算；未设置时为 null
     */
    public static int[] getYmdFormBirthdayModel(BirthdayModel birthday) {
        if (birthday == null || birthday.getMonth() == 0) {
            return null;
        }
        // A hidden or missing year falls back to the current year so the lunar month and day can
        // still be converted. The solar result of a late lunar date may then fall in the next
        // solar year.
        int year = birthday.getIsHideYear() == 1 || birthday.getYear() <= 0 ? DateUtils.getCurrentYear() : birthday.getYear();
        if (birthday.getDateType() == 1) {
            return lunarToSolar(year, birthday.getMonth(), birthday.getDay(), birthday.getLeapMonth() == 1);
        }
        return new int[]{year, birthday.getMonth(), birthday.getDay()};
    }

    /**
     * 弹出日期选择框并定位到 date(所用历法下的 {年, 月, 日}；未设置时定位到今天)
     *
     * @param picker         已有的选择框，为 null 时新建
     * @param offsetYears    年份列表是否从1970年开始
     * @param hideYearButton 是否隐藏"隐藏年份"按钮
     */
    public static LunarDatePickerDialog setDateWindowTime(Context context, int[] date, int hideYear, int dateType,
                                                          int leapMonth, LunarDatePickerDialog picker,
                                                          LunarDatePickerDialog.LunarDateSetListener listener,
                                                          boolean offsetYears, boolean hideYearButton) {
        // A reused dialog keeps its own settings. dateType, hideYear, leapMonth and offsetYears
        // reach the constructor only when a new dialog is built.
        LunarDatePickerDialog dialog = picker != null ? picker
                : new LunarDatePickerDialog(context, dateType, hideYear, leapMonth, offsetYears);
        dialog.setOnDateSetListener(listener);
        dialog.show();
        dialog.hiddenYearButton(hideYearButton);
        long time = System.currentTimeMillis();
        // Month and day must both be positive, otherwise the dialog opens on the current time. A
        // year of 0 or less uses the current year, and a lunar date is first converted to solar
        // because the timestamp must describe a solar day.
        if (date != null && date.length >= 3 && date[1] > 0 && date[2] > 0) {
            int year = date[0] > 0 ? date[0] : DateUtils.getCurrentYear();
            int[] solar = dateType == 1 ? lunarToSolar(year, date[1], date[2], leapMonth == 1)
                    : new int[]{year, date[1], date[2]};
            time = DateUtils.getTimestamp(solar[0], solar[1], solar[2], 0, 0, 0);
        }
        dialog.setCurrentTime(time);
        return dialog;
    }

    private static int[] lunarOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Calendar months are 0-based while LunarCalendar takes 1-based months, hence the +1.
        return solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static int lunarYearOf(long time) {
        return lunarOf(time)[0];
    }

    private static int constellationIndex(int month, int day) {
        // Encodes the date as MMdd so it compares in calendar order against the start table. For
        // example, March 21 becomes 321.
        int mmdd = month * 100 + day;
        // Scans backwards from the latest start and returns the first start that is not after the
        // date. 321 matches index 2 (白羊座), while 320 falls to index 1 (双鱼座).
        for (int i = CONSTELLATION_START.length - 1; i >= 0; i--) {
            if (mmdd >= CONSTELLATION_START[i]) {
                return i;
            }
        }
        // January 1 to 19 lie before every start, so they belong to the sign that began on
        // December 22, the last entry.
        return CONSTELLATION_START.length - 1;
    }
}
