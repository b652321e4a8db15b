/*
 * Holds a diet record as three string lists plus a free-text remark, on top of BaseEntity. Each
 * list stays null until set, and the getters return the stored list itself.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * 饮食(t_diet)
 */
public class DietModel extends BaseEntity implements BaseModel {

    /**
     * The two list fields get snake_case JSON keys; cuisine and remark keep their own names.
     */
    @JSONField(name = "taste_preference")
    private List<String> tastePreference;
    private List<String> cuisine;
    @JSONField(name = "banned_food")
    private List<String> bannedFood;
    private String remark;

    public List<String> getTastePreference() {
        return tastePreference;
    }

    public void setTastePreference(List<String> tastePreference) {
        this.tastePreference = tastePreference;
    }

    public List<String> getCuisine() {
        return cuisine;
    }

    public void setCuisine(List<String> cuisine) {
        this.cuisine = cuisine;
    }

    public List<String> getBannedFood() {
        return bannedFood;
    }

    public void setBannedFood(List<String> bannedFood) {
        this.bannedFood = bannedFood;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
