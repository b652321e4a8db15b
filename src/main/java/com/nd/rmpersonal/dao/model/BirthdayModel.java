/*
 * Stores a birthday as plain ints, with the calendar kind and year hiding given as int flags as
 * described in the class comment. No check here limits month, day or the flags to valid ranges.
 */
package com.nd.rmpersonal.dao.model;

import java.io.Serializable;

/**
 * 生日。dateType 0 公历 1 农历；isHideYear 1 表示不显示年份。
 */
public class BirthdayModel implements Serializable {

    private int year;
    private int month;
    private int day;
    private int dateType;
    /**
     * Kept as an int rather than a boolean, so values other than 0 and 1 are stored and read back
     * unchanged.
     */
    private int isHideYear;
    private int leapMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public int getIsHideYear() {
        return isHideYear;
    }

    public void setIsHideYear(int isHideYear) {
        this.isHideYear = isHideYear;
    }

    public int getLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(int leapMonth) {
        this.leapMonth = leapMonth;
    }

}
