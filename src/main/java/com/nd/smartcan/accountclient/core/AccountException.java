package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/**
 * UC 请求失败：状态码与服务端错误信息。错误信息为 null 表示请求没有得到服务端的回答（网络失败）。
 */
public class AccountException extends Exception {

    private static final long serialVersionUID = 1L;

    private final Status mStatus;
    private final ExtraErrorInfo mErrorInfo;

    public AccountException(Status status, ExtraErrorInfo errorInfo) {
        super(errorInfo != null && errorInfo.getMessage() != null ? errorInfo.getMessage()
                : (status == null ? null : status.toString()));
        mStatus = status;
        mErrorInfo = errorInfo;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getErrorInfo() {
        return mErrorInfo;
    }

    /**
     * 服务端错误码（见 {@link Code#getCode()}）；没有服务端错误信息时为状态码的字符串
     */
    public String getCode() {
        if (mErrorInfo != null && mErrorInfo.getCode() != null) {
            return mErrorInfo.getCode();
        }
        return mStatus == null ? "" : String.valueOf(mStatus.getCode());
    }

    /**
     * 服务端给出的错误说明；没有时为状态说明
     */
    public String getErrorMessage() {
        return getMessage();
    }
}
