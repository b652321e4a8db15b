/*
 * Groups tag strings under one category name.
 */
package com.nd.rmpersonal.dao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某一分类下的标签
 */
public class CategoryTagsModel implements Serializable {

    private String category;
    /**
     * Starts as an empty list, so getTags returns null only after setTags(null). setTags stores
     * the given list reference rather than a copy.
     */
    private List<String> tags = new ArrayList<String>();

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

}
