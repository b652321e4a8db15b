/*
 * Jackson-mapped content record holding md5 and size; size stays 0 when absent. Dentry.upload
 * sends md5 as a form field when it is set, and the class is Serializable so it can travel inside
 * a serialised Dentry.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 内容服务上文件内容的记录：内容的 md5 与字节数。同一内容可被多个 Dentry 引用。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class INode implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("md5")
    private String md5;

    @JsonProperty("size")
    private long size;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
