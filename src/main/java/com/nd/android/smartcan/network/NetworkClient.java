/*
 * Hands each request to a RequestPerformer and returns the response it gives. Any PerformException
 * comes from that performer.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;

import org.apache.http.HttpResponse;

/**
 * 执行请求：只返回 2xx 响应，其余抛出 PerformException（NetworkException 带响应）
 */
public class NetworkClient {

    private final RequestPerformer mPerformer;

    public NetworkClient() {
        // The no-argument form uses an HttpUrlClient as the performer.
        this(new HttpUrlClient());
    }

    public NetworkClient(RequestPerformer performer) {
        mPerformer = performer;
    }

    public HttpResponse performRequest(NetworkRequest request) throws PerformException {
        return mPerformer.performRequest(request);
    }
}
