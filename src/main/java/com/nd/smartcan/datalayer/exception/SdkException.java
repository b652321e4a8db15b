package com.nd.smartcan.datalayer.exception;

/**
 * Failure of a data layer request: a code (21 = the request failed, no usable data), a message
 * and the exception behind it, if any.
 */
public class SdkException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mCode;

    public SdkException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public SdkException(int code, String msg, Exception cause) {
        super(msg, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
