package com.nd.smartcan.core.security;

/**
 * 发送中的请求，供安全处理器读取和加请求头
 */
public interface IRequestDelegate {

    String getHost();

    String getURI();

    /** 0 GET,1 POST,2 PUT,3 DELETE,4 HEAD,5 OPTIONS,6 TRACE,7 PATCH */
    int getMethod();

    void setRequestHead(String name, String value);
}
