/*
 * Holds one birthday reminder row for the reminder UI: a date in epoch milliseconds with its year,
 * month and day split out, a lunar month string, an alarm ID and type, a checkbox state, and
 * contact fields copied from a BasicInfoModel. setRealDate is the only place that keeps realDate,
 * the date array and lunar in step, so the split getters return 0 and lunar stays empty until it
 * has been called. build fills only the contact fields, so the date must be set afterwards. Each
 * new instance gets a freshly generated id.
 */
package com.nd.rmpersonal.ui.remind.entities;

import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.utils.CalendarUtil.BirthdayUtils;
import com.nd.rmpersonal.utils.IdUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 生日提醒信息实体
 */
public class BirthdayInfoEntity extends BaseEntity {
    /**
     * 不显示复选框
     */
    public static final int CHECK_STATE_NONE = 1;
    /**
     * 选中状态
     */
    public static final int CHECK_STATE_CHECKED = 3;
    /**
     * 未选中状态
     */
    public static final int CHECK_STATE_UNCHECK = 2;
    /**
     * Epoch milliseconds; stays 0 until setRealDate is called.
     */
    private long realDate;
    /**
     * Year, 1-based month and day of month derived from realDate, at indexes 0, 1 and 2.
     */
    private int[] date;
    private String alarmInfoID;
    private String lunar;
    /**
     * Holds an AlarmInfo.ALARM_TYPE value and defaults to EXACT_TIME.
     */
    private int alarmType;
    /**
     * One of the CHECK_STATE_* constants; starts at CHECK_STATE_NONE.
     */
    private int checkState;

    private String uID;
    private String userName;
    private String userPortrait;
    private String shortPy;
    private String match;

    /**
     * The date array is allocated here so the birthday getters return 0 instead of failing before
     * setRealDate. A new id is generated each time, so two entities built from the same contact
     * still have different ids.
     */
    public BirthdayInfoEntity() {
        realDate = 0;
        date = new int[3];
        lunar = "";
        alarmType = AlarmInfo.ALARM_TYPE.EXACT_TIME.value();
        checkState = CHECK_STATE_NONE;
        id = IdUtils.generateGUID();
    }

    /**
     * Id
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * 获取日期
     */
    public long getRealDate() {
        return realDate;
    }

    /**
     * 设置日期
     * 
     * @param realDate
     */
    public void setRealDate(long realDate) {
        this.realDate = realDate;
        // Calendar.getInstance uses the device's default time zone, so the split fields show local
        // time. Calendar.MONTH is 0-based, which is why 1 is added: March comes back as 2 and is
        // stored as 3.
        Calendar mCalendar = Calendar.getInstance();
        Date date = new Date(realDate);
        mCalendar.setTime(date);
        this.date[0] = mCalendar.get(Calendar.YEAR);
        this.date[1] = mCalendar.get(Calendar.MONTH) + 1;
        this.date[2] = mCalendar.get(Calendar.DATE);
        // lunar is recomputed from the same millisecond value, so it always matches the last
        // setRealDate call.
        lunar = BirthdayUtils.getLunarMonthString(realDate);
    }

    /**
     * 获取生日(year)
     * 
     * @return 形式:year
     */
    public int getBirthdayYear() {
        // Returns 0 until setRealDate has run.
        return date[0];
    }

    /**
     * 获取生日(month)
     * 
     * @return 形式:month
     */
    public int getBirthdayMonth() {
        return date[1];
    }

    /**
     * 获取生日(day)
     * 
     * @return 形式:day
     */
    public int getBirthdayDay() {
        return date[2];
    }

    /**
     * 获取农历
     */
    public String getLunar() {
        return lunar;
    }

    /**
     * 获取闹钟ID
     */
    public String getAlarmInfoID() {
        return alarmInfoID;
    }

    /**
     * 设置闹钟ID
     * 
     * @param alarmInfoID
     */
    public void setAlarmInfoID(String alarmInfoID) {
        this.alarmInfoID = alarmInfoID;
    }

    /**
     * 获取闹钟类型
     */
    public int getAlarmType() {
        return alarmType;
    }

    /**
     * 设置闹钟类型
     * 
     * @param alarmType
     */
    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    // 用户信息关联
    public String getUserID() {
        return uID;
    }

    public void setUserID(String uID) {
        this.uID = uID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public String getShortPy() {
        return shortPy;
    }

    public void setShortPy(String shortPy) {
        this.shortPy = shortPy;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    /***
     * 获取选择状态
     * 
     * @see BirthdayInfoEntity#CHECK_STATE_NONE
     * @see BirthdayInfoEntity#CHECK_STATE_CHECKED
     * @see BirthdayInfoEntity#CHECK_STATE_UNCHECK
     */
    public int getCheckState() {
        return checkState;
    }

    /**
     * 设置的状态
     * 
     * @param checkState
     * @see BirthdayInfoEntity#CHECK_STATE_NONE
     * @see BirthdayInfoEntity#CHECK_STATE_CHECKED
     * @see BirthdayInfoEntity#CHECK_STATE_UNCHECK
     */
    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    /**
     * Always returns a new entity, never null. With a null model only the constructor defaults are
     * set. The date, alarm ID and check state are not taken from the model and must be set by the
     * caller.
     */
    public static final BirthdayInfoEntity build(BasicInfoModel model) {

        BirthdayInfoEntity entry = new BirthdayInfoEntity();
        if (model != null) {
            String id = model.getId();
            String name = model.getName();
            String icon = model.getPortrait();
            String shortPy = model.getShortPy();
            String match = model.getMatch();
            entry.setUserID(id);
            entry.setUserName(name);
            entry.setUserPortrait(icon);
            entry.setUserPortrait(icon);
            entry.setUserPortrait(icon);
            entry.setShortPy(shortPy);
            entry.setMatch(match);
        }
        return entry;
    }

}
