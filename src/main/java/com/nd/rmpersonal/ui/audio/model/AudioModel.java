/*
 * Serializable record for one audio entry that extends BaseEntity and is read by fastjson, where
 * @JSONField gives snake_case JSON keys such as cs_name and relation_type for the camelCase
 * fields.
 */
package com.nd.rmpersonal.ui.audio.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.rmpersonal.dao.model.BaseEntity;

import java.io.Serializable;

/**
 * 录音实体, 表 t_audio.
 * relationType: 0 事件录音, 1 快捷录音, 2 本机音频; syncState: 0 本地, 1 已同步, 2 远程.
 */
public class AudioModel extends BaseEntity implements Serializable {

    private String name;

    @JSONField(name = "cs_name")
    private String csName;

    /**
     * Compared directly with player positions to turn them into seek bar progress, so it must use
     * the same unit as those positions.
     */
    private long duration;

    /**
     * In the audio list view, rows of the event relation type show storage and upload icons, and
     * every other type hides both.
     */
    @JSONField(name = "relation_type")
    private int relationType;

    @JSONField(name = "relation_id")
    private String relationId;

    @JSONField(name = "sync_state")
    private int syncState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCsName() {
        return csName;
    }

    public void setCsName(String csName) {
        this.csName = csName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }
}
