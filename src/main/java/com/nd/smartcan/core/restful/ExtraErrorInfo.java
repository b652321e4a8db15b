/*
 * Parses a server error body into fields and keeps the raw text for getJson and toString.
 * ResourceException appends toString to its message, and Dentry.toDaoException takes the message
 * from here. Instances built through the constructor have no raw JSON, so toString then writes
 * only code and message.
 */
package com.nd.smartcan.core.restful;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 服务端在 4xx/5xx 响应体中返回的错误信息：
 * {"code":"...","message":"...","host_id":"...","request_id":"...","server_time":"...","cause":{...}}
 */
public class ExtraErrorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mCode;
    private final String mMessage;
    private final String mHostId;
    private final String mRequestId;
    private final String mServerTime;
    private final String mCause;
    private String mJson;

    public ExtraErrorInfo(String code, String message, String hostId, String requestId,
                          String serverTime, String cause) {
        mCode = code;
        mMessage = message;
        mHostId = hostId;
        mRequestId = requestId;
        mServerTime = serverTime;
        mCause = cause;
    }

    /**
     * 解析错误响应体；空或非 JSON 对象时返回 null
     */
    public static ExtraErrorInfo toObject(String errorBody) {
        // A null or whitespace-only body returns null without logging.
        if (errorBody == null || errorBody.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(errorBody);
            // optString with a null default gives null for missing keys. A present "cause" is
            // stored as its text, e.g. an object becomes its JSON string.
            ExtraErrorInfo info = new ExtraErrorInfo(json.optString("code", null),
                    json.optString("message", null), json.optString("host_id", null),
                    json.optString("request_id", null), json.optString("server_time", null),
                    json.has("cause") ? json.opt("cause").toString() : null);
            // mJson is set only on this path, so it reflects the exact body that was parsed.
            info.mJson = errorBody;
            return info;
        } catch (JSONException e) {
            // A body that is not a JSON object, such as an array or plain text, is logged as a
            // warning and yields null.
            LogHandler.w("ExtraErrorInfo", "not a json error body: " + errorBody);
            return null;
        }
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getHostId() {
        return mHostId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getServerTime() {
        return mServerTime;
    }

    public String getCause() {
        return mCause;
    }

    /**
     * 原始错误响应体
     */
    public String getJson() {
        return mJson;
    }

    @Override
    public String toString() {
        // Without raw JSON, code "E1" and message "bad" give {"code":"E1","message":"bad"}. A null
        // field prints as the word null inside the quotes.
        return mJson != null ? mJson : "{\"code\":\"" + mCode + "\",\"message\":\"" + mMessage + "\"}";
    }
}
