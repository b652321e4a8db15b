/*
 * Wraps a list of TagModel items; the list stays null until setItems is called.
 */
package com.nd.rmpersonal.dao.model;

import java.util.List;

public class TagModelList {
    private List<TagModel> items;

    public void setItems(List<TagModel> items) {
        this.items = items;
    }

    public List<TagModel> getItems() {
        return items;
    }
}
