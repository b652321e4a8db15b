/*
 * Base checked exception for request failures, optionally holding the HTTP response. Subclasses
 * choose which constructor applies.
 */
package com.nd.android.smartcan.network.exception;

import org.apache.http.HttpResponse;

/**
 * 请求执行失败；有 HTTP 响应时可取得
 */
public class PerformException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so a deserialized copy reads back the response as null.
     */
    private final transient HttpResponse mResponse;

    public PerformException() {
        mResponse = null;
    }

    public PerformException(Throwable cause) {
        super(cause);
        mResponse = null;
    }

    public PerformException(HttpResponse response) {
        // The message is the status line text when there is one, and null otherwise.
        super(response == null || response.getStatusLine() == null ? null : response.getStatusLine().toString());
        mResponse = response;
    }

    public PerformException(HttpResponse response, Throwable cause) {
        super(cause);
        mResponse = response;
    }

    public HttpResponse getResponse() {
        return mResponse;
    }
}
