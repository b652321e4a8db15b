/*
 * Immutable name and value pair; nothing checks either part for null.
 */
package com.nd.smartcan.core.restful;

/**
 * 名称/值对（cookie、自定义请求头）
 */
public class NameValuePair {

    private final String mName;
    private final String mValue;

    public NameValuePair(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
