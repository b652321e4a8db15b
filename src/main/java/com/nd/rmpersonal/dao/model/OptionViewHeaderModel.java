/*
 * Immutable once built: title and isDefault come only from the constructor, and no setters exist.
 */
package com.nd.rmpersonal.dao.model;

/**
 * 多选标签页中一个分类的标题
 */
public class OptionViewHeaderModel {

    private String title;
    private boolean isDefault;

    public OptionViewHeaderModel(String title, boolean isDefault) {
        this.title = title;
        this.isDefault = isDefault;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefault() {
        return isDefault;
    }

}
