package com.nd.rmpersonal.dao.model;

import com.nd.rmpersonal.utils.IdUtils;

import java.io.Serializable;

/**
 * 带标签的附加值(电话等)
 */
public class ExtraValueModel implements Serializable {

    private String id;
    private String tag;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Gives the value a new unique id (rows added in the editor have none yet). */
    public void generateID() {
        this.id = IdUtils.generateGUID();
    }
}
