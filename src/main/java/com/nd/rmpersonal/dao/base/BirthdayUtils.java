/*
 * Converts birthday models between solar (dateType 0) and lunar (dateType 1) dates through
 * LunarCalendar. It builds midnight timestamps for a birthday in a year offset from the current
 * one. It also compares two BirthdayInfoModels field by field, on their dates or their alarm
 * rules. A conversion returns its input unchanged when it is already in the target calendar;
 * otherwise it builds a new model. A birthday with a hidden year is converted using the current
 * year.
 */
package com.nd.rmpersonal.dao.base;

import com.nd.rmpersonal.dao.model.AlarmRuleModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.calendar.LunarCalendar;

import java.util.Calendar;

/**
 * 生日工具类
 */
public class BirthdayUtils {


    /**
     * 获取阴历日期
     *
     * @param solar
     * @return
     */
    public static BirthdayModel getLunarBirthday(BirthdayModel solar) {
        // With the year hidden (isHideYear 1), the stored year is ignored and the current year is
        // used, so the lunar result depends on when this runs.
        int year = solar.getIsHideYear() == 1 ? DateUtils.getCurrentYear() : solar.getYear();
        // If the input is already lunar, the same instance is returned rather than a copy.
        BirthdayModel lunar = solar;
        if (solar.getDateType() != 1) {
            lunar = new BirthdayModel();
            // The result array holds year, month and day in that order.
            int[] result = LunarCalendar.solarToLunar(year, solar.getMonth(), solar.getDay());
            lunar.setYear(result[0]);
            lunar.setMonth(result[1]);
            lunar.setDay(result[2]);
            lunar.setDateType(1);
            lunar.setIsHideYear(solar.getIsHideYear());
            // The leap flag is copied from the input, not derived from the conversion.
            lunar.setLeapMonth(solar.getLeapMonth());
        }
        return lunar;
    }

    /**
     * 获取阳历日期
     *
     * @param lunar
     * @return
     */
    public static BirthdayModel getSolarBirthday(BirthdayModel lunar) {
        int year = lunar.getIsHideYear() == 1 ? DateUtils.getCurrentYear() : lunar.getYear();
        BirthdayModel solar = lunar;
        if (lunar.getDateType() != 0) {
            solar = new BirthdayModel();
            // The leap month is passed as true only when leapMonth equals 1.
            int[] result = LunarCalendar.lunarToSolar(year, lunar.getMonth(), lunar.getDay(), lunar.getLeapMonth() == 1);
            solar.setYear(result[0]);
            solar.setMonth(result[1]);
            solar.setDay(result[2]);
            solar.setDateType(0);
            solar.setIsHideYear(lunar.getIsHideYear());
            solar.setLeapMonth(lunar.getLeapMonth());
        }
        return solar;
    }

    /**
     * 获取精确到天的时间，时分秒都为0
     *
     * @return
     */
    public static Calendar getToday() {
        // Midnight today in the default time zone, with the time fields cleared and the date kept.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    /**
     * 获取今天精确到天的时间戳
     *
     * @return
     */
    public static long getTodayTimestamp() {
        // Gives the same value as getToday().getTimeInMillis().
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * 获取某一年对应生日的时间戳，精确到天
     *
     * @param birthday
     * @param off 相对今年的年份偏移
     * @return
     */
    public static long getBirthdayTimestamp(BirthdayModel birthday, int off) {
        // Starts from today's midnight so that only year, month and day need overwriting.
        Calendar today = getToday();
        int year = DateUtils.getCurrentYear();
        year = year + off;
        long timestamp = 0;
        if (birthday.getDateType() == 0) {
            today.set(Calendar.YEAR, year);
            // Calendar months are zero-based, so model month 3 becomes MONTH 2. With the default
            // lenient Calendar, the 29th of month 2 in a non-leap year resolves to the 1st of
            // month 3.
            today.set(Calendar.MONTH, birthday.getMonth() - 1);
            today.set(Calendar.DAY_OF_MONTH, birthday.getDay());
            timestamp = today.getTimeInMillis();
        } else if (birthday.getDateType() == 1) {
            // The lunar date is taken in the target year and its solar equivalent is set;
            // result[0] can differ from year when the lunar date falls early in the solar year.
            int[] result = LunarCalendar.lunarToSolar(year, birthday.getMonth(), birthday.getDay(), birthday.getLeapMonth() == 1);
            today.set(Calendar.YEAR, result[0]);
            today.set(Calendar.MONTH, result[1] - 1);
            today.set(Calendar.DAY_OF_MONTH, result[2]);
            timestamp = today.getTimeInMillis();
        }
        // Any dateType other than 0 or 1 yields 0.
        return timestamp;
    }

    /**
     * 获取对应类型的生日格式
     *
     * @param type
     * @param birthday
     * @return
     */
    public static BirthdayModel getBirthdayByType(int type, BirthdayModel birthday) {
        if (birthday == null) {
            return null;
        }
        // Already of the requested type: the same instance is returned.
        if (birthday.getDateType() == type) {
            return birthday;
        }
        // Type 1 means lunar; every other value converts to solar.
        if (type == 1) {
            return getLunarBirthday(birthday);
        }
        return getSolarBirthday(birthday);
    }

    /**
     * 判断两份生日信息是否相同
     *
     * @param value1
     * @param value2
     * @return
     */
    public static boolean compareBirthday(BirthdayInfoModel value1, BirthdayInfoModel value2) {
        boolean result = false;
        // Two nulls are equal; one null is not.
        if (value1 == null || value2 == null) {
            result = value1 == value2 ? true : false;
        } else if (value1.getAlarmType() != value2.getAlarmType()) {
            result = false;
        } else {
            // All five date fields must match, so the same day written in the other calendar
            // counts as different.
            BirthdayModel birthday1 = value1.getBirthday();
            BirthdayModel birthday2 = value2.getBirthday();
            if (birthday1.getDateType() != birthday2.getDateType()) {
                return false;
            } else if (birthday1.getYear() != birthday2.getYear()) {
                return false;
            } else if (birthday1.getMonth() != birthday2.getMonth()) {
                return false;
            } else if (birthday1.getDay() != birthday2.getDay()) {
                return false;
            } else if (birthday1.getLeapMonth() != birthday2.getLeapMonth()) {
                return false;
            }
            result = true;
        }
        return result;
    }

    /**
     * 比较两个生日规则是否相同
     *
     * @param value1
     * @param value2
     * @return
     */
    public static boolean compareBirthAlarmRule(BirthdayInfoModel value1, BirthdayInfoModel value2) {
        boolean result = false;
        if (value1 == null || value2 == null) {
            result = value1 == value2 ? true : false;
        } else {
            AlarmRuleModel rule1 = value1.getRule();
            AlarmRuleModel rule2 = value2.getRule();
            // Two missing rules count as equal; one missing rule does not.
            if (rule1 == null || rule2 == null) {
                result = rule1 == rule2 ? true : false;
            } else {
                // Six rule fields are compared, including beforeDay.
                if (rule1.getRuleType() != rule2.getRuleType()) {
                    return false;
                } else if (rule1.getYear() != rule2.getYear()) {
                    return false;
                } else if (rule1.getMonth() != rule2.getMonth()) {
                    return false;
                } else if (rule1.getDay() != rule2.getDay()) {
                    return false;
                } else if (rule1.getLeapMonth() != rule2.getLeapMonth()) {
                    return false;
                } else if (rule1.getBeforeDay() != rule2.getBeforeDay()) {
                    return false;
                }
                result = true;
            }
        }
        return result;
    }
}
