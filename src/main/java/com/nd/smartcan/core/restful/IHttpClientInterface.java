/*
 * Contract for a request that is built now and sent later: it exposes its URL, method and post
 * body, lets the method be changed, and reports sending and errors as booleans.
 */
package com.nd.smartcan.core.restful;

/**
 * 可延后发送的请求（待发队列使用）
 */
public interface IHttpClientInterface {

    String getFinalUrl();

    String getMethodString();

    void setMethod(String method);

    String getPostFields();

    boolean sendRequest();

    boolean isError();
}
