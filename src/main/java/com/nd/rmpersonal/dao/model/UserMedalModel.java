/*
 * Links one medal, by medalId, to a user and an org, with the time it was awarded and an
 * updateTime. Unlike in MaxVerModel, userId here is a String.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 已获得的勋章(t_user_medal)。updateTime 为0表示尚未提交服务器。
 */
public class UserMedalModel extends EntityObject {

    private String id;
    @JSONField(name = "medal_id")
    private String medalId;
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "org_id")
    private String orgId;
    /**
     * awardTime and updateTime are separate longs, so setting an award time does not by itself
     * mark the record as submitted.
     */
    @JSONField(name = "award_time")
    private long awardTime;
    /**
     * Because 0 marks a record not yet submitted, writing 0 here for a record that has already
     * been sent would make it read as unsent again.
     */
    @JSONField(name = "update_time")
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedalId() {
        return medalId;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public long getAwardTime() {
        return awardTime;
    }

    public void setAwardTime(long awardTime) {
        this.awardTime = awardTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
