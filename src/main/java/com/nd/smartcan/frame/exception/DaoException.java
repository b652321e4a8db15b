/*
 * Carries a numeric code with each failure so callers can branch on it: the HTTP status for a
 * ResourceException, the SDK code for an SdkException, or a code the caller gives.
 */
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.exception.SdkException;

/**
 * 数据访问失败。由 ResourceException 包装时带上其状态码和服务端错误信息。
 */
public class DaoException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mCode;
    private ExtraErrorInfo mExtraErrorInfo;

    public DaoException(ResourceException e) {
        super(e.getMessage(), e);
        // A ResourceException without a status yields code 0.
        mCode = e.getStatus() == null ? 0 : e.getStatus().getCode();
        mExtraErrorInfo = e.getExtraErrorInfo();
    }

    /**
     * Leaves the extra error info null unless setExtraErrorInfo is called later.
     */
    public DaoException(SdkException e) {
        super(e.getMessage(), e);
        mCode = e.getCode();
    }

    public DaoException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo) {
        mExtraErrorInfo = extraErrorInfo;
    }
}
