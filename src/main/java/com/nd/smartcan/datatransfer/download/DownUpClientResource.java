/*
 * Lets a download read the body of a GET response as a stream instead of a string.
 */
package com.nd.smartcan.datatransfer.download;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.HttpResponse;

/**
 * 取原始响应（不读成字符串）的 ClientResource，用于下载文件流。
 */
public class DownUpClientResource extends ClientResource {

    public DownUpClientResource(String uri) {
        super(uri);
    }

    /** GET 请求，返回 2xx 的原始响应；失败抛出 ResourceException。 */
    public HttpResponse getDownFileHttpResponse() throws ResourceException {
        // Delegates to the inherited handleRequest of ClientResource.
        return handleRequest(0);
    }
}
