/*
 * Serializable holder for one edited item, a title and its value; it has plain accessors, no
 * validation, and both fields start null.
 */
package com.nd.rmpersonal.ui.userinfo.entities;

import java.io.Serializable;

/**
 * 单项编辑结果：项目标题与内容
 */
public class CertificationEntity implements Serializable {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
