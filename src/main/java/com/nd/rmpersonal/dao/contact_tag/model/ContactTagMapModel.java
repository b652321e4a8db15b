/*
 * Links one contact to one tag by their string ids. The annotations map both fields to snake_case
 * JSON keys. The two-argument constructor builds a complete pair, while the empty one leaves both
 * ids null for the setters to fill.
 */
package com.nd.rmpersonal.dao.contact_tag.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.rmpersonal.dao.model.BaseEntity;

/**
 * 联系人与分组的对应(t_contact_tag_map)
 */
public class ContactTagMapModel extends BaseEntity {

    @JSONField(name = "tag_id")
    private String tagId;
    @JSONField(name = "contact_id")
    private String contactId;

    public ContactTagMapModel() {
    }

    public ContactTagMapModel(String tagId, String contactId) {
        this.tagId = tagId;
        this.contactId = contactId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

}
