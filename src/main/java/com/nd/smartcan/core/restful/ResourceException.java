/*
 * Failure of a REST call, carrying a Status and optionally the server's error info. The base
 * message is the status text, and getMessage appends the error JSON whenever info has been set.
 */
package com.nd.smartcan.core.restful;

/**
 * REST 请求失败：HTTP/连接器状态，以及服务端返回的错误信息（可能为 null）
 */
public class ResourceException extends Exception {

    private static final long serialVersionUID = 1L;

    /** 响应体无法转换为目标对象 */
    public static final int JSON_CONVERT_ERROR = 1004;

    private final Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    public ResourceException(Status status) {
        // A null status gives a null base message.
        super(status == null ? null : status.toString());
        mStatus = status;
    }

    public ResourceException(Status status, Throwable cause) {
        this(status);
        initCause(cause);
    }

    public static ResourceException createJsonConvertException(String payload, Exception cause) {
        // Code 1004 follows the connector codes 1001 to 1003 in Status, and the description embeds
        // the payload that failed to convert.
        ResourceException e = new ResourceException(new Status(JSON_CONVERT_ERROR, "Json convert error: " + payload));
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo) {
        mExtraErrorInfo = extraErrorInfo;
    }

    @Override
    public String getMessage() {
        String msg = super.getMessage();
        if (mExtraErrorInfo != null) {
            // With status 400 "Bad Request" and info, the message is "400 Bad Request {...}". A
            // null status yields "null {...}".
            msg = msg + " " + mExtraErrorInfo.toString();
        }
        return msg;
    }
}
