/*
 * Failure that carries the HTTP response. The one-argument form uses the status line as its
 * message; the two-argument form keeps a cause instead.
 */
package com.nd.android.smartcan.network.exception;

import org.apache.http.HttpResponse;

/**
 * 服务端返回了非 2xx 响应（或读响应时出错）
 */
public class NetworkException extends PerformException {

    private static final long serialVersionUID = 1L;

    public NetworkException(HttpResponse response) {
        super(response);
    }

    public NetworkException(HttpResponse response, Throwable cause) {
        super(response, cause);
    }
}
