/*
 * One tag with its name, a sequence int, up to three category levels and a type string. The
 * four-argument constructor fills the name, the type and the first two categories, leaving
 * categoryThree null and sequence at 0.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 标签(t_tag)。默认标签的userId为9999999999。
 */
public class TagModel extends BaseEntity {

    @JSONField(name = "tag_name")
    private String tagName;
    /**
     * sequence is an int with no uniqueness enforced here, so two tags may share a value.
     */
    private int sequence;
    @JSONField(name = "category_one")
    private String categoryOne;
    @JSONField(name = "category_two")
    private String categoryTwo;
    @JSONField(name = "category_three")
    private String categoryThree;
    private String type;

    /**
     * Needed because the four-argument constructor removes Java's implicit no-argument one, which
     * reflective mappers rely on.
     */
    public TagModel() {
    }

    /**
     * The arguments run name, type, then the categories, which differs from the field order, so
     * type is passed second.
     */
    public TagModel(String tagName, String type, String categoryOne, String categoryTwo) {
        this.tagName = tagName;
        this.type = type;
        this.categoryOne = categoryOne;
        this.categoryTwo = categoryTwo;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCategoryOne() {
        return categoryOne;
    }

    public void setCategoryOne(String categoryOne) {
        this.categoryOne = categoryOne;
    }

    public String getCategoryTwo() {
        return categoryTwo;
    }

    public void setCategoryTwo(String categoryTwo) {
        this.categoryTwo = categoryTwo;
    }

    public String getCategoryThree() {
        return categoryThree;
    }

    public void setCategoryThree(String categoryThree) {
        this.categoryThree = categoryThree;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
