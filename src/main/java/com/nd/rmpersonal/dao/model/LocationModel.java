/*
 * Represents one region with its name in several forms (name, enName, pinyin, py, searchkey), a
 * level, an isLeaf int and a parent String. Unlike the BaseEntity subclasses, it extends
 * EntityObject and declares its own id.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.rmpersonal.dao.model.annotation.OrmIgnore;

/**
 * 地区(t_location_cn / t_location_en)。type 不是列：0 中文, 1 英文，由查询时注入。
 */
public class LocationModel extends EntityObject {

    private String id;
    private String name;
    @JSONField(name = "en_name")
    private String enName;
    private String pinyin;
    private String py;
    private String searchkey;
    private int level;
    /**
     * isLeaf is an int, not a boolean, and is exposed through getIsLeaf; its JSON key is is_leaf.
     */
    @JSONField(name = "is_leaf")
    private int isLeaf;
    private String parent;
    /**
     * Because one class serves both tables, type is the only field that tells which language table
     * a row came from. It keeps its default of 0, which reads as Chinese, unless it is set.
     */
    @OrmIgnore
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
