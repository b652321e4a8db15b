/*
 * Pluggable two-way conversion between objects and JSON text.
 */
package com.nd.smartcan.core.restful;

/**
 * 自定义的请求体/响应体转换器
 */
public interface IJsonConverter {

    String toJson(Object object);

    Object toObject(String json);
}
