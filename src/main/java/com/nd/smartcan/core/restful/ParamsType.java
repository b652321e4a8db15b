/*
 * Selects how a request body is encoded: as JSON, as form fields, or not at all.
 */
package com.nd.smartcan.core.restful;

/**
 * 请求体序列化方式
 */
public enum ParamsType {
    JSON,
    FORM,
    NONE
}
