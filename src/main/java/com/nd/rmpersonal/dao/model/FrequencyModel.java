/*
 * Records a usage count for one target, identified by connectType and connectId, together with its
 * name and lastOperateSession; increment is the only method with logic.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 使用频率(t_frequency)
 */
public class FrequencyModel extends BaseEntity {

    @JSONField(name = "connect_type")
    private String connectType;
    @JSONField(name = "connect_id")
    private String connectId;
    @JSONField(name = "connect_name")
    private String connectName;
    @JSONField(name = "last_operate_session")
    private String lastOperateSession;
    /**
     * A long, so repeated increments will not wrap at the int limit of about 2.1 billion.
     */
    private long frequency;

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public String getConnectId() {
        return connectId;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    public String getConnectName() {
        return connectName;
    }

    public void setConnectName(String connectName) {
        this.connectName = connectName;
    }

    public String getLastOperateSession() {
        return lastOperateSession;
    }

    public void setLastOperateSession(String lastOperateSession) {
        this.lastOperateSession = lastOperateSession;
    }

    public long getFrequency() {
        return frequency;
    }

    public void setFrequency(long frequency) {
        this.frequency = frequency;
    }

    /**
     * 使用次数加一
     */
    public void increment() {
        // Changes only this in-memory object; the new count is kept only if a caller saves the
        // model.
        frequency++;
    }

}
