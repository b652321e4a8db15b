/*
 * Records one usage period as start, end and duration longs, with a constructor that takes all
 * three.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 使用时长记录(t_using_time_record)
 */
public class UsingTimeRecordModel extends BaseEntity {

    @JSONField(name = "start_time")
    private long startTime;
    @JSONField(name = "end_time")
    private long endTime;
    private long duration;

    public UsingTimeRecordModel() {
    }

    /**
     * duration is taken as given, not derived: start 1000 and end 4000 with duration 5000 are
     * stored unchanged, so callers compute end minus start themselves.
     */
    public UsingTimeRecordModel(long startTime, long endTime, long duration) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
