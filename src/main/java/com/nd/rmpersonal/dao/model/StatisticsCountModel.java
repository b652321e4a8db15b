/*
 * Holds a running count for one type and subType pair; count is replaced as a whole through
 * setCount, since the class has no increment method.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 勋章统计计数(t_statistics_count)
 */
public class StatisticsCountModel extends BaseEntity {

    /**
     * type and subType follow the same JSON key style as MedalModel, with sub_type for the second.
     */
    private int type;
    @JSONField(name = "sub_type")
    private int subType;
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
