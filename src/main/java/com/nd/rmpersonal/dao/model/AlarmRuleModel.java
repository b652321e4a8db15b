/*
 * Carries one alarm rule as seven int fields with getters and setters. It declares no JSON names,
 * so bean mapping uses the Java property names, and every field reads 0 until it is set.
 */
package com.nd.rmpersonal.dao.model;

import java.io.Serializable;

/**
 * 提醒规则
 */
public class AlarmRuleModel implements Serializable {

    /**
     * ruleType and dayType are raw ints with no enum limiting their values, so any range check
     * must happen where they are read.
     */
    private int ruleType;
    private int year;
    private int month;
    private int day;
    private int leapMonth;
    private int beforeDay;
    private int dayType;

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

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

    public int getLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(int leapMonth) {
        this.leapMonth = leapMonth;
    }

    public int getBeforeDay() {
        return beforeDay;
    }

    public void setBeforeDay(int beforeDay) {
        this.beforeDay = beforeDay;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

}
