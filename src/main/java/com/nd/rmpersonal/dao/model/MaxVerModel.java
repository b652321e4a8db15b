/*
 * Pairs a table name with a long version and a user id; the two-argument constructor fills only
 * the first two, leaving userId at 0.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 各表已同步的最大版本(t_max_version)
 */
public class MaxVerModel extends EntityObject {

    @JSONField(name = "max_version")
    private long maxVersion;
    @JSONField(name = "table_name")
    private String tableName;
    @JSONField(name = "user_id")
    private long userId;

    /**
     * Declaring the two-argument constructor removes Java's implicit default one, so this explicit
     * no-argument form still lets reflective mappers such as fastjson create instances.
     */
    public MaxVerModel() {
    }

    public MaxVerModel(long maxVersion, String tableName) {
        this.maxVersion = maxVersion;
        this.tableName = tableName;
    }

    public long getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(long maxVersion) {
        this.maxVersion = maxVersion;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
