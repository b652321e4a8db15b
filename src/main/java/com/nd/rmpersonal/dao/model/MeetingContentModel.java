/*
 * Serializable holder for one piece of meeting content text and a simpleInputSelect string, with
 * no logic beyond accessors.
 */
package com.nd.rmpersonal.dao.model;

import java.io.Serializable;

/**
 * 沟通内容
 */
public class MeetingContentModel implements Serializable {

    private String content;
    /**
     * simpleInputSelect is a free String; nothing here limits its values.
     */
    private String simpleInputSelect;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSimpleInputSelect() {
        return simpleInputSelect;
    }

    public void setSimpleInputSelect(String simpleInputSelect) {
        this.simpleInputSelect = simpleInputSelect;
    }

}
