/*
 * Serializable holder of an alarm's lead time, repeat interval and free-form extra text;
 * AlarmTimeHelper.buildAlarmInfo fills the lead time from the to-do reminder type.
 */
package com.nd.rmpersonal.alarm.model;

import java.io.Serializable;

public class AlarmCondition implements Serializable{

    private String extraInfo;
    private CrmTime beforeTime;// 提前提醒时间
    private CrmTime repeatTime;// 重复时间，如果指定MAX则为不重复

    public AlarmCondition() {
        // The defaults are shared CrmTime constants, so replace them through the setters rather
        // than changing them in place.
        beforeTime = CrmTime.ZERO_MILLISECONDS;
        // 默认重复时间是不重复
        repeatTime = CrmTime.MAX_MILLISECONDS;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public CrmTime getBeforeTime() {
        return beforeTime;
    }

    public void setBeforeTime(CrmTime beforeTime) {
        this.beforeTime = beforeTime;
    }

    public CrmTime getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(CrmTime repeatTime) {
        this.repeatTime = repeatTime;
    }

    @Override
    public String toString() {
        // extraInfo is left out of the text.
        return "AlarmCondition{" +
                "beforeTime=" + beforeTime +
                ", repeatTime=" + repeatTime +
                '}';
    }
}
