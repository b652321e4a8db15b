/*
 * Plain serializable holder that pairs an int alarm type with the data string for that type. Use
 * the no-argument constructor with the setters to fill it field by field, or the two-argument
 * constructor to set both fields at once.
 */
package com.nd.rmpersonal.alarm.model;

import java.io.Serializable;

/**
 * 提醒的附加信息(按JSON存于 t_alarm.alarm_extra)。type 表示提醒种类，extra 为该种类的数据(如节日名、规则JSON、短信JSON)。
 */
public class AlarmExtra implements Serializable {

    private int type;
    private String extra;

    public AlarmExtra() {
    }

    public AlarmExtra(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
