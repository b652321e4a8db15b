/*
 * Static helpers that build time points for alarms and turn birthday and to-do data into AlarmInfo
 * objects. Birthday dates are stored as "year-month-day-leap" strings by formatBirthDay.
 * parseDateStr splits them back, and getSolarBirthday and getLunarBirthday convert between
 * calendars through BirthdayUtils, so that getSolarBirthdayN and getLunarBirthdayN can find the
 * n-th upcoming occurrence as epoch milliseconds. For to-dos, putAlarmTodoEnumInTodoInfoModel
 * writes the reminder type into AlarmExtra, and buildAlarmInfo later reads it back to set the lead
 * time before refreshing alarm state. All members are static and keep no mutable state.
 */
package com.nd.rmpersonal.alarm;

import com.nd.rmpersonal.alarm.model.AlarmCondition;
import com.nd.rmpersonal.alarm.model.AlarmExtra;
import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.AlarmRuleModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.CrmTimeUnit;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.utils.CalendarUtil.BirthdayUtils;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;

import java.util.Calendar;

public class AlarmTimeHelper {
    public static final long DAY_MILL = 1000L * 60 * 60 * 24;//一天时间
    /**
     * One millisecond short of a day, so start of day plus this value is the last millisecond of
     * that same day rather than the first of the next.
     */
    public static final long DAY_MILL_ = 1000L * 60 * 60 * 24 - 1;//一天时间-1

    public static final long MINUT_MILL = 1000L * 60;
    /**
     * Number of calendar years the birthday scans try: the current one and the next two. A request
     * for n above 3 therefore always yields 0.
     */
    public static final int MAX_CALC_COUNT = 3;//计算生日时多算的次数


    /**
     * 创建当前时间
     */
    public static CrmTime getCurrentTime() {
        return new CrmTime(System.currentTimeMillis(), CrmTimeUnit.MILLISECONDS);
    }

    public static CrmTime getCurrentDayTime() {
        return new CrmTime(DateUtils.getFirstMilliSecendOfDay(System.currentTimeMillis()),CrmTimeUnit.MILLISECONDS);
    }

    public static CrmTime getDayFirstTime(int afterDay){
        // Adds whole 24-hour multiples to today's start; afterDay 1 gives tomorrow's start, 0
        // gives today's, and negative values step backwards.
        return new CrmTime(DateUtils.getFirstMilliSecendOfDay(System.currentTimeMillis())+DAY_MILL*afterDay,CrmTimeUnit.MILLISECONDS);
    }

    public static CrmTime getCurrentDayLastTime() {
        return new CrmTime(DateUtils.getFirstMilliSecendOfDay(System.currentTimeMillis())+DAY_MILL_,CrmTimeUnit.MILLISECONDS);
    }

//===============生日相关==========================================================================================

    /**
     * 将生日转为提醒对象
     */
    public static AlarmInfo transBirthdayInfoModel2AlarmInfo(BirthdayInfoModel birthdayInfoModel){
        AlarmInfo alarmInfo = new AlarmInfo();
        // The alarm id is derived from the birthday id before the shared overload fills in
        // everything else.
        alarmInfo.setId(IdUtils.genBirthAlarmId(birthdayInfoModel.getId()));
        return transBirthdayInfoModel2AlarmInfo(birthdayInfoModel,alarmInfo);
    }

    /**
     * Fills the given AlarmInfo through its Builder: it binds the birthday, connection type 0 with
     * the birthday id, and the rule type. It also stores the rule type together with the whole
     * rule serialized as JSON in AlarmExtra. getRule() must be non-null or this throws.
     */
    public static AlarmInfo transBirthdayInfoModel2AlarmInfo(BirthdayInfoModel birthdayInfoModel,AlarmInfo alarmInfo) {
        return new AlarmInfo.Builder(alarmInfo)
                .bindBirthdayInfoModel(birthdayInfoModel)
                .bindConnectObj(0, birthdayInfoModel.getId())
                .bindBirthdayAlarmRule(birthdayInfoModel.getRule().getRuleType())
                .setAlarmExtra(new AlarmExtra(birthdayInfoModel.getRule().getRuleType(),FastJsonUtils.toJson(birthdayInfoModel.getRule())))
                .build();
    }

    /**
     * 解析日期的几种情况
     */
    public static void parseBirthdayInfoModel(BirthdayInfoModel birthdayModel, AlarmInfo alarmInfo) {
        // A missing model or birthday leaves alarmInfo untouched.
        if (birthdayModel == null || birthdayModel.getBirthday() == null) {
            return;
        }

        BirthdayModel birthday = birthdayModel.getBirthday();
        // dateType 0 is solar and 1 is lunar; any other value sets neither the date type nor a
        // date.
        if (birthday.getDateType() == 0) {//阳历
            alarmInfo.setDateType(AlarmInfo.DATE_TYPE.SOLAR.value());
            alarmInfo.setSolarDate(formatBirthDay(birthday));
        } else if (birthday.getDateType() == 1) {//阴历
            alarmInfo.setDateType(AlarmInfo.DATE_TYPE.LUNAR.value());
            alarmInfo.setLunarDate(formatBirthDay(birthday));
        }

        // Only 0 and 1 map to solar and lunar; every other alarm type, such as 2, becomes
        // SOLAR_LUNAR.
        if (birthdayModel.getAlarmType() == 0) {
            alarmInfo.setAlarmType(AlarmInfo.ALARM_TYPE.SOLAR.value());
        } else if (birthdayModel.getAlarmType() == 1) {
            alarmInfo.setAlarmType(AlarmInfo.ALARM_TYPE.LUNAR.value());
        } else {
            alarmInfo.setAlarmType(AlarmInfo.ALARM_TYPE.SOLAR_LUNAR.value());
        }
    }

    /**
     * 格式化日期
     */
    public static String formatBirthDay(BirthdayModel mBirthdayModel) {
        // A hidden year is written as 0, which parseDateStr later swaps for the current year; such
        // a birthday in month 6, day 25, not leap, becomes "0-6-25-0".
        int year = mBirthdayModel.getIsHideYear() == 1 ? 0 : mBirthdayModel.getYear();
        int month = mBirthdayModel.getMonth();
        int day = mBirthdayModel.getDay();
        int leapMonth = mBirthdayModel.getLeapMonth();
        String date = String.format("%d-%d-%d-%d", year, month, day, leapMonth);
        return date;
    }

    /**
     * 获取四个日期段组成的字符串
     */
    public static int[] parseDateStr(String dateStr) {
        // Requires exactly four dash-separated integers; a non-numeric segment makes
        // Integer.valueOf throw NumberFormatException, and a null string throws
        // NullPointerException.
        String[] dateStrSegments = dateStr.split("-");
        if (dateStrSegments == null || dateStrSegments.length != 4) {
            throw new IllegalStateException(dateStr + " 日期格式错误! 1990-06-25-leap leap位 0 1");
        }

        int[] dateSegements = new int[dateStrSegments.length];
        for (int i = 0; i < dateStrSegments.length; i++) {
            dateSegements[i] = Integer.valueOf(dateStrSegments[i]);
        }

        // "0-6-25-0" therefore parses to current year, 6, 25, 0.
        if (dateSegements[0] == 0) {//生日没设置年的情况
            dateSegements[0] = DateUtils.getCurrentYear();
        }
        return dateSegements;
    }

    /**
     * Solar input is returned as parsed, leap segment included. Lunar input is converted with the
     * fourth segment as the leap-month flag. Any other dateType throws IllegalStateException.
     */
    public static int[] getSolarBirthday(int dateType, String dateString) {
        int[] dateSegements = parseDateStr(dateString);
        if (dateType == AlarmInfo.DATE_TYPE.SOLAR.value()) {//阳历
            return dateSegements;
        } else if (dateType == AlarmInfo.DATE_TYPE.LUNAR.value()) {//阴历->阳历
            //存在年
            int year = dateSegements[0];
            int month = dateSegements[1];
            int day = dateSegements[2];
            boolean isLeap = dateSegements[3] == 1;
            //将阴历转为阳历
            int[] solarDateSegments = BirthdayUtils.lunarToSolar(year, month, day, isLeap);
            return solarDateSegments;
        } else {
            throw new IllegalStateException("dateType:" + dateType + " 无法转换成阳历");
        }
    }

    /**
     * The solar-to-lunar path ignores the leap segment. getLunarBirthdayN reads index 3 of the
     * result as the leap flag, so the conversion result must carry at least four elements.
     */
    public static int[] getLunarBirthday(int dateType, String dateString) {
        int[] dateSegements = parseDateStr(dateString);
        if (dateType == AlarmInfo.DATE_TYPE.SOLAR.value()) {//阳历-》阴历
            int year = dateSegements[0];
            int month = dateSegements[1];
            int day = dateSegements[2];
            int[] lunarDateSegements = BirthdayUtils.solarToLunar(year, month, day);
            return lunarDateSegements;
        } else if (dateType == AlarmInfo.DATE_TYPE.LUNAR.value()) {//阴历
            return dateSegements;
        } else {
            throw new IllegalStateException("dateType:" + dateType + " 无法转换成阴历");
        }
    }

    /**
     * 获取阳历生日Ｎ次的时间
     */
    public static long getSolarBirthdayN(int dateType, long currentTime, String dateString, int n) {
        // Candidates are built at midnight but compared with the unrounded currentTime. A birthday
        // falling today therefore counts only when currentTime is exactly midnight; otherwise the
        // scan moves on to next year.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(currentTime);
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        int todayYear = todayCalendar.get(Calendar.YEAR);
        int cunrrentCount = 0;//当前次数

        int[] solarDateSegments = getSolarBirthday(dateType,dateString);
        // A birth year later than the current year returns 0, the same value used for "no
        // occurrence found within the scan".
        if (todayYear < solarDateSegments[0]) {//还没到生日年
            return 0;
        }

        // Example: birthday month 6, day 25, with currentTime in month 8 of year Y. Year Y's date
        // has passed, so n=1 returns month 6, day 25 of Y+1, n=2 returns Y+2, and n=3 returns 0.
        for (int i = todayYear; i < todayYear + MAX_CALC_COUNT; i++) {
            todayCalendar.set(Calendar.YEAR, i);
            todayCalendar.set(Calendar.MONTH, solarDateSegments[1] - 1);
            // The Calendar from getInstance is lenient, so day 29 of month 2 in a non-leap year
            // rolls over to the first day of month 3.
            todayCalendar.set(Calendar.DAY_OF_MONTH, solarDateSegments[2]);
            if (todayCalendar.getTimeInMillis() >= currentTime) {
                cunrrentCount++;
                if (cunrrentCount >= n) {
                    return todayCalendar.getTimeInMillis();
                }
            }
        }

        return 0;
    }

    /**
     * The birthday is converted to lunar once; then, for each scanned year, the lunar month and
     * day are mapped back to solar, so the solar date can shift from year to year.
     */
    public static long getLunarBirthdayN(int dateType, long currentTime, String dateString, int n) {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(currentTime);
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        int todayYear = todayCalendar.get(Calendar.YEAR);
        int currentCount = 0;//当前次数

        int[] lunarBirthday = getLunarBirthday(dateType,dateString);

        if (todayYear < lunarBirthday[0]) {//还没到生日年
            return 0;
        }

        for (int i = todayYear; i < todayYear + MAX_CALC_COUNT; i++) {
            //将阴历转为阳历.计算公历生日
            int[] solarBirthday = BirthdayUtils.lunarToSolar(i, lunarBirthday[1], lunarBirthday[2], lunarBirthday[3] == 1 ? true : false);
            todayCalendar.set(todayCalendar.YEAR, solarBirthday[0]);
            todayCalendar.set(todayCalendar.MONTH, solarBirthday[1] - 1);
            todayCalendar.set(todayCalendar.DAY_OF_MONTH, solarBirthday[2]);
            if (todayCalendar.getTimeInMillis() >= currentTime) {
                currentCount++;
                if (currentCount >= n) {
                    return todayCalendar.getTimeInMillis();
                }
            }
        }

        return 0;
    }

    /**
     * 先获取阳历的日期seg,然后转成秒
     */
    public static long getTimeFormAlarmRuleModel(AlarmRuleModel alarmRuleModel){
        // -1 means no usable date: a null rule, or a month or day of zero or less.
        long dateTime = -1;
        if (alarmRuleModel != null) {
            int month = alarmRuleModel.getMonth();
            int day = alarmRuleModel.getDay();
            int year = alarmRuleModel.getYear();
            int dayType = alarmRuleModel.getDayType();
            int leapMonth = alarmRuleModel.getLeapMonth();
            if (month <= 0 || day <= 0) {
                dateTime = -1;
            } else {
                // A year of zero or less falls back to the current year.
                year = year>0?year:DateUtils.getCurrentYear();
                // Only dayType 0 is solar; any other value is converted from lunar, with leapMonth
                // 1 as the leap flag.
                if (dayType == 0) {//阳历
                    dateTime = DateUtils.yyyyMMDD2Date(DateUtils.buildYYYYMMDD(year, month, day));
                } else {//阴历->阳历
                    int[] solarBirthday = BirthdayUtils.lunarToSolar(year, month, day, leapMonth == 1);
                    dateTime = DateUtils.yyyyMMDD2Date(DateUtils.buildYYYYMMDD(solarBirthday[0], solarBirthday[1], solarBirthday[2]));
                }
            }
        }
        return dateTime;
    }


    /**
     * 给todo创建提醒对象相关对象
     */
    public static void buildAlarmInfo(ToDoModel todoInfoModel, AlarmInfo alarmInfo, String directConnectId) {
        // Copies the to-do time and id onto the alarm and stores the third argument as the
        // indirect connect id; connect type 2 marks a to-do, where birthdays use 0.
        alarmInfo.setTime(new CrmTime(todoInfoModel.getToDoTime(), CrmTimeUnit.MILLISECONDS));
        alarmInfo.setConnectId(todoInfoModel.getId());
        alarmInfo.setIndirectConnectId(directConnectId);
        alarmInfo.setConnectType(2);

        // The reminder type is the one putAlarmTodoEnumInTodoInfoModel writes. With no extra, or a
        // type for which getByType gives null, the existing condition is left unchanged.
        AlarmTodoEnum alarmTodoEnum = null;
        if (alarmInfo.getAlarmExtra()!= null){
            alarmTodoEnum = AlarmTodoEnum.getByType(alarmInfo.getAlarmExtra().getType());
        }

        if (alarmTodoEnum != null) {
            // A fresh condition starts with zero lead and no repeat. The switch sets a lead of 1
            // hour, 12 hours, 1 day or 7 days; any other constant keeps zero lead.
            AlarmCondition condition = new AlarmCondition();
            switch (alarmTodoEnum) {
                case BEFORE_ONE_HOUR:
                    condition.setBeforeTime(new CrmTime(1L, CrmTimeUnit.HOURS));
                    break;
                case BEFORE_HALF_DAY:
                    condition.setBeforeTime(new CrmTime(12L, CrmTimeUnit.HOURS));
                    break;
                case BEFORE_ONE_DAY:
                    condition.setBeforeTime(new CrmTime(1L, CrmTimeUnit.DAYS));
                    break;
                case BEFORE_ONE_WEEK:
                    condition.setBeforeTime(new CrmTime(7L, CrmTimeUnit.DAYS));
                    break;
            }
            alarmInfo.setAlarmCondition(condition);
        }
        // Runs whether or not a condition was set, after every field above is in place.
        AlarmStateManager.getInstance().refreshAlarmState(alarmInfo);
    }

    /**
     * 格式化提醒页约定的TodoInfo的格式
     */
    public static void putAlarmTodoEnumInTodoInfoModel(ToDoModel todoInfoModel, AlarmTodoEnum alarmTodoEnum) {
        // A non-null enum creates AlarmInfo and AlarmExtra on demand and writes its type. A null
        // enum only resets an existing extra's type to 0 and never creates objects.
        AlarmInfo alarmInfo = todoInfoModel.getAlarmInfo();
        if (alarmTodoEnum != null) {
            if (alarmInfo == null) {
                alarmInfo = new AlarmInfo();
                todoInfoModel.setAlarmInfo(alarmInfo);
            }
            AlarmExtra extra = alarmInfo.getAlarmExtra();
            if (extra == null) {
                extra = new AlarmExtra();
                alarmInfo.setAlarmExtra(extra);
            }
            extra.setType(alarmTodoEnum.type);
        } else {
            if (alarmInfo != null) {
                AlarmExtra extra = alarmInfo.getAlarmExtra();
                if (extra != null) {
                    extra.setType(0);
                }
            }
        }
    }
}
