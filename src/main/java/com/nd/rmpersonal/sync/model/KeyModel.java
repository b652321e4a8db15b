/*
 * Holds a key and the previous key. fastjson maps oldKey to the JSON name "old_key", while key
 * keeps its field name.
 */
package com.nd.rmpersonal.sync.model;

import com.alibaba.fastjson.annotation.JSONField;

public class KeyModel{
	
	private String key;
	
    @JSONField(name="old_key")
    private String oldKey;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    
    public String getOldKey() {
        return oldKey;
    }

    public void setOldKey(String oldKey) {
        this.oldKey = oldKey;
    }
}
