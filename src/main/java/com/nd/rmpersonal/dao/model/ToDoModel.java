package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 待办(t_todo)。status: 0 未完成, 1 已完成, 2 已取消。
 */
public class ToDoModel extends BaseEntity {

    private String content;
    @JSONField(name = "to_do_time")
    private long toDoTime;
    @JSONField(name = "alarm_info")
    private AlarmInfo alarmInfo;
    /**
     * connectType is an int here, while FrequencyModel stores a field of the same name as a
     * String, so values do not carry across without conversion.
     */
    @JSONField(name = "connect_type")
    private int connectType;
    @JSONField(name = "connect_id")
    private String connectId;
    /**
     * Defaults to 0 on a new object, which is the unfinished state per the class comment.
     */
    private int status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getToDoTime() {
        return toDoTime;
    }

    public void setToDoTime(long toDoTime) {
        this.toDoTime = toDoTime;
    }

    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public String getConnectId() {
        return connectId;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
