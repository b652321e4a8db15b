/*
 * Records one uploaded attachment by name and int state on top of BaseEntity. attachmentName maps
 * to the JSON key attachment_name, while state keeps its own name.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 已上传附件记录(t_attachment_log)
 */
public class AttachmentModel extends BaseEntity {

    @JSONField(name = "attachment_name")
    private String attachmentName;
    private int state;

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
