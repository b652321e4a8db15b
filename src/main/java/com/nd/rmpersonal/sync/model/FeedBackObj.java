/*
 * Plain bean pairing feedback text with the sender's contact details, with getters and setters and
 * no validation, so either field may be null.
 */
package com.nd.rmpersonal.sync.model;

/**
 * 意见反馈内容及联系方式
 */
public class FeedBackObj {

    private String content;

    private String contact;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
