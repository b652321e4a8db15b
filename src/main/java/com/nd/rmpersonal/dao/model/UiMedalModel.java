/*
 * Inherits every MedalModel field and adds one long, awardTime, read from the JSON key award_time.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 勋章定义连同获得时间(未获得为0)
 */
public class UiMedalModel extends MedalModel {

    @JSONField(name = "award_time")
    private long awardTime;

    public long getAwardTime() {
        return awardTime;
    }

    public void setAwardTime(long awardTime) {
        this.awardTime = awardTime;
    }

}
