/*
 * Base for stored entities. It adds to EntityObject a string id, user and creator ids, create and
 * modify times, and version and state numbers: edit state, current version, delete flag, module
 * version and assign state. fastjson maps each field to a snake_case JSON name through @JSONField.
 * Apart from compareId, every member is a plain accessor.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 实体对象基类
 */
public class BaseEntity extends EntityObject {

    /**
     * 数据主键Id
     */
    protected String id;

    /**
     * 用户Id
     */
    @JSONField(name = "user_id")
    private long userId = 0;

    /**
     * 创建时间
     */
    @JSONField(name = "create_time")
    private long createTime;

    /**
     * 编辑时间
     */
    @JSONField(name = "modify_time")
    private long modifyTime;

    /**
     * 创建者Id
     */
    @JSONField(name = "creator_id")
    private long creatorId;

    /**
     * 本地编辑状态
     */
    @JSONField(name = "edit_state")
    private int editState = 0;

    /**
     * 当前版本号
     */
    @JSONField(name = "cur_version")
    private long curVersion = 0;

    /**
     * 删除标志
     */
    @JSONField(name = "del_state")
    private int delState = 0;

    // 模块版本号
    @JSONField(name="module_version")
    private long moduleVersion;
    @JSONField(name="assign_state")
    private long assignState;// 模块的分配阶段

    /**
     * moduleVersion and assignState start at 0 and, in this class, are only read or written
     * through these accessors.
     */
    public long getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(long moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public long getAssignState() {
        return assignState;
    }

    public void setAssignState(long assignState) {
        this.assignState = assignState;
    }
    
    public long getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(long curVersion) {
        this.curVersion = curVersion;
    }

    public int getEditState() {
        return editState;
    }

    public void setEditState(int editState) {
        this.editState = editState;
    }

    /*
     * 获取Id
     */
    public String getId() {
        return id;
    }

    /**
     * Orders two entities by id: equal ids give 0, a null id sorts first, other ids by their text.
     */
    protected int compareId(BaseEntity another) {
        // With both ids null, the identity test gives 0; with only one null, the null side is
        // lower, so ids "a" and null give 1. another itself must not be null.
        if (id == null || another.id == null) {
            return id == another.id ? 0 : (id == null ? -1 : 1);
        }
        // String.compareTo orders by UTF-16 code units, so case matters: "Z" sorts before "a".
        return id.compareTo(another.id);
    }

    /**
     * 设置Id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取删除标志
     */
    public int getDelState() {
        return delState;
    }

    /**
     * 设置删除标志
     */
    public void setDelState(int delState) {
        this.delState = delState;
    }

    /**
     * 获取创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 设置创建时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    /**
     * 获取编辑时间
     */
    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * 设置编辑时间
     */
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * 获取用户Id
     */
    public long getUserId() {
        return userId;
    }

    /**
     * 设置用户Id
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 获取创建者Id
     */
    public long getCreatorId() {
        return creatorId;
    }

    /**
     * 设置创建者Id
     */
    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }
}
