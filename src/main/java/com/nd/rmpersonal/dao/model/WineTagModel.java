/*
 * Serializable pairing of one wine kind's name with its tag strings; tags stays null until it is
 * set, so readers check it before iterating.
 */
package com.nd.rmpersonal.dao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 酒类及其标签
 */
public class WineTagModel implements Serializable {

    private String name;
    private List<String> tags;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

}
