/*
 * Requests are created through url(), which builds an empty request and then sets its address with
 * resetUrl.
 */
package com.nd.android.smartcan.network;

/**
 * ClientResource 使用的请求描述
 */
public class NetworkRequest extends RequestBuilder {

    public static NetworkRequest url(String url) {
        NetworkRequest request = new NetworkRequest();
        request.resetUrl(url);
        return request;
    }
}
