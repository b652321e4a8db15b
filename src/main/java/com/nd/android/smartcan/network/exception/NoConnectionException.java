/*
 * Failure with a cause but no HTTP response, so getResponse returns null.
 */
package com.nd.android.smartcan.network.exception;

/**
 * 无法连接到服务端
 */
public class NoConnectionException extends PerformException {

    private static final long serialVersionUID = 1L;

    public NoConnectionException(Throwable cause) {
        super(cause);
    }
}
