/*
 * One key/value setting row with an int deletion state. The two-argument constructor fills key and
 * value and leaves delState at 0.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 键值设置(t_dictionary)
 */
public class DictionaryModel extends EntityObject {

    private String key;
    private String value;
    /**
     * Only delState is renamed, to del_state; key and value keep their field names in JSON.
     */
    @JSONField(name = "del_state")
    private int delState;

    public DictionaryModel() {
    }

    public DictionaryModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getDelState() {
        return delState;
    }

    public void setDelState(int delState) {
        this.delState = delState;
    }

}
