/*
 * Carries one record of the sync API through fastjson, where @JSONField maps snake_case keys such
 * as cur_version and operate_time onto camelCase fields, and id and content map by name.
 */
package com.nd.rmpersonal.sync.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 同步接口中一条数据的通用格式：content 为 "D_" + json 或 "E_" + 加密后的 json
 */
public class ContentModel {

    private String id;

    private String content;

    // 该条数据服务器端的版本号
    @JSONField(name = "cur_version")
    private long curVersion;

    /**
     * Both this time and the version fields are longs, so numeric JSON values beyond int range
     * still fit.
     */
    @JSONField(name = "operate_time")
    private long operateTime;

    @JSONField(name = "model_version")
    private long modelVersion;

    /**
     * Held as a long although named a state; this class does not interpret its values.
     */
    @JSONField(name = "assign_state")
    private long assignState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(long curVersion) {
        this.curVersion = curVersion;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public long getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(long modelVersion) {
        this.modelVersion = modelVersion;
    }

    public long getAssignState() {
        return assignState;
    }

    public void setAssignState(long assignState) {
        this.assignState = assignState;
    }
}
