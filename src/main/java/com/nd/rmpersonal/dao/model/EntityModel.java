/*
 * Describes one shared ledger row: its entity id, the sharer's numeric id and nickname, key and
 * password strings, a default flag and the owning user id. All fields are plain values with
 * unchecked getters and setters. JSON keys are snake_case, except password, which keeps its name.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 共享账本(t_entity)
 */
public class EntityModel extends EntityObject {

    @JSONField(name = "entity_id")
    private String entityId;
    /**
     * sharerId is a long while userId is a String, so comparing the two needs a conversion.
     */
    @JSONField(name = "sharer_id")
    private long sharerId;
    @JSONField(name = "sharer_nick_name")
    private String sharerNickName;
    @JSONField(name = "encrypted_key")
    private String encryptedKey;
    private String password;
    /**
     * The JSON key must stay spelled exactly usery_key to match data using that key.
     */
    @JSONField(name = "usery_key")
    private String useryKey;
    /**
     * An int flag rather than a boolean; it reads 0 when unset.
     */
    @JSONField(name = "is_default")
    private int isDefault;
    @JSONField(name = "user_id")
    private String userId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public long getSharerId() {
        return sharerId;
    }

    public void setSharerId(long sharerId) {
        this.sharerId = sharerId;
    }

    public String getSharerNickName() {
        return sharerNickName;
    }

    public void setSharerNickName(String sharerNickName) {
        this.sharerNickName = sharerNickName;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUseryKey() {
        return useryKey;
    }

    public void setUseryKey(String useryKey) {
        this.useryKey = useryKey;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
