/*
 * Single-field bean holding the key string, with no encoding or checks applied.
 */
package com.nd.rmpersonal.sync.model;

/**
 * 用密码加密后的用户数据密钥
 */
public class SecretKeyObj {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
