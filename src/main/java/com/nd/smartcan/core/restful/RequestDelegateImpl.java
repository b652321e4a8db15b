/*
 * Adapts a ClientResource to IRequestDelegate for security handlers. Host and path are parsed from
 * the resource URI on every call. Headers that handlers set are forwarded to the resource through
 * addHeader, and the method code is fixed when the delegate is created.
 */
package com.nd.smartcan.core.restful;

import com.nd.smartcan.core.security.IRequestDelegate;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 把一次 ClientResource 请求交给安全处理器查看和加请求头
 */
public class RequestDelegateImpl implements IRequestDelegate {

    private final ClientResource mClientResource;
    private final int mMethod;

    public RequestDelegateImpl(ClientResource clientResource, int method) {
        mClientResource = clientResource;
        mMethod = method;
    }

    /**
     * The URI is parsed on each call, so changes to it on the resource are seen. A malformed URI
     * gives null.
     */
    private URL url() {
        try {
            return new URL(mClientResource.getURI());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * host[:port]
     */
    @Override
    public String getHost() {
        URL url = url();
        // When the URI cannot be parsed, the host is an empty string.
        return url == null ? "" : url.getAuthority();
    }

    /**
     * 路径加查询串，如 /v0.93/users/1?x=y
     */
    @Override
    public String getURI() {
        URL url = url();
        return url == null ? mClientResource.getURI() : url.getFile();
    }

    @Override
    public int getMethod() {
        return mMethod;
    }

    @Override
    public void setRequestHead(String name, String value) {
        mClientResource.addHeader(name, value);
    }
}
