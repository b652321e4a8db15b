/*
 * Result status pairing a code with an optional description. Three shared constants cover
 * connector failures without an HTTP response. The static helpers classify raw codes by range.
 */
package com.nd.smartcan.core.restful;

import java.io.Serializable;

/**
 * 请求结果状态。HTTP 状态码原样保存；没有 HTTP 响应时使用 1001 起的连接器错误码。
 */
public class Status implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 连接失败（无网络、拒绝连接） */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED = new Status(1001, "Connection failed");
    /** 连接或读取超时 */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT = new Status(1002, "Connection timeout");
    /** 其他连接器错误 */
    public static final Status CONNECTOR_ERROR_UNKNOWN = new Status(1003, "Unknown connector error");

    private final int mCode;
    private final String mDescription;

    public Status(int code) {
        this(code, null);
    }

    public Status(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * All ranges are inclusive: 4xx is a client error, 5xx a server error, and 2xx success. Codes
     * 3xx and 1001 and above match none of them.
     */
    public static boolean isClientError(int code) {
        return code >= 400 && code <= 499;
    }

    public static boolean isServerError(int code) {
        return code >= 500 && code <= 599;
    }

    public static boolean isSuccess(int code) {
        return code >= 200 && code <= 299;
    }

    @Override
    public String toString() {
        // 404 with "Not Found" gives "404 Not Found"; with no description it gives "404".
        return mDescription == null ? String.valueOf(mCode) : mCode + " " + mDescription;
    }
}
