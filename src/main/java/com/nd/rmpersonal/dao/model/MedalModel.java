/*
 * Describes one medal with the text fields name, desc and ana, the int codes type, subType, sort
 * and hidden, a targetCount, and an updateTime. It extends EntityObject and declares its own
 * String id; UiMedalModel extends it to add an award time.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 勋章定义(t_medal)
 */
public class MedalModel extends EntityObject {

    private String id;
    private String desc;
    /**
     * hidden is stored as an int rather than a boolean, so callers compare it to a number.
     */
    private int hidden;
    private String name;
    private String ana;
    private int type;
    @JSONField(name = "sub_type")
    private int subType;
    private int sort;
    /**
     * targetCount is a plain int, and no comparison with any count happens in this class.
     */
    @JSONField(name = "target_count")
    private int targetCount;
    /**
     * updateTime is a long, like the other time fields in these models.
     */
    @JSONField(name = "update_time")
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAna() {
        return ana;
    }

    public void setAna(String ana) {
        this.ana = ana;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTargetCount() {
        return targetCount;
    }

    public void setTargetCount(int targetCount) {
        this.targetCount = targetCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
