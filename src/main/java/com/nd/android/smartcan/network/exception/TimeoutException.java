/*
 * Failure with no message, cause or response.
 */
package com.nd.android.smartcan.network.exception;

/**
 * 连接或读取超时
 */
public class TimeoutException extends PerformException {

    private static final long serialVersionUID = 1L;

    public TimeoutException() {
        super();
    }
}
