/*
 * Describes a request for RequestPerformer: URL, an integer method code (0 by default, sent as
 * GET), a DNS-optimization flag that is on by default, 15000 ms connect and 20000 ms read
 * timeouts, a body, headers and a retry policy. A builder is created with url() and configured
 * with chained setters.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.body.ParamsOutput;
import com.nd.android.smartcan.network.body.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class RequestBuilder {

    private String url;
    // 默认使用get请求
    private int method = 0;
    /**
     * This has an effect only when a UrlConverter is registered and the URL uses plain http.
     */
    private boolean optimizeDns=true;

    private int timeoutMs = 15000;
    private int readTimeoutMs = 20000;

    private TypedOutput output;
    private List<Header> headers = new ArrayList<Header>();
    /**
     * A clone gives each builder its own policy instance instead of sharing RetryPolicy.NONE.
     */
    private RetryPolicy retryPolicy = RetryPolicy.NONE.clone();

    /**
     * The URL is not checked here; a malformed value fails later as MalformedURLException inside
     * performRequest.
     */
    public static RequestBuilder url(String url) {
        RequestBuilder builder = new RequestBuilder();
        builder.url = url;
        return builder;
    }

    /**
     * 获取请求的url地址
     *
     * @return 字符串类型
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取请求的请求方式
     *
     * @return 整数类型
     */
    public int getMethod() {
        return method;
    }

    /**
     * 获取请求的header内容
     *
     * @return 键值对
     */
    public List<Header> getHeaders() {
        // This returns the live list, so changes a caller makes to it change the headers that will
        // be sent.
        return headers;
    }

    /**
     * 获取请求的超时时间
     *
     * @return 数值，毫秒为单位
     */
    public int getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * 获取请求的读取超时时间
     *
     * @return 数值，毫秒为单位
     */
    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

    /**
     * 设置请求的请求方式
     *
     * @param method 整数类型
     */
    public RequestBuilder method(int method) {
        this.method = method;
        return this;
    }

    /**
     * 设置是否开启dns优化
     */
    public RequestBuilder optimizeDns(boolean optimizeDns) {
        this.optimizeDns = optimizeDns;
        return this;
    }

    /**
     * 设置请求的输出体
     *
     * @param output 输出体
     */
    public <T extends TypedOutput> T output(T output) {
        // Returning the argument with its own type lets the caller keep configuring that body
        // without a cast.
        this.output = output;
        return output;
    }

    public ParamsOutput outputParams() {
        // When no body was set, getOutput creates an empty ParamsOutput first, so this throws only
        // when a different TypedOutput type was set.
        if (!(getOutput() instanceof ParamsOutput)) {
            throw new IllegalArgumentException("TypedOutput Type Error");
        }
        return (ParamsOutput) getOutput();
    }

    /**
     * 重新设置请求的url地址
     */
    public RequestBuilder resetUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 请求头中添加Key、Value
     */
    public RequestBuilder addHeader(String key, String value) {
        // A null key or value is ignored without error.
        if (key != null && value != null) {
            BasicHeader addHeader = new BasicHeader(key, value);
            return addHeader(addHeader);
        }
        return this;
    }

    /**
     * 请求头中添加Header
     */
    public RequestBuilder addHeader(Header header) {
        if (header == null || header.getName() == null || header.getName().isEmpty()) {
            return this;
        }
        // Names are compared with case-sensitive equals. A header with a null value removes
        // existing entries of that name without adding one; for example, ("A","1") followed by
        // ("A",null) leaves no A.
        removeHeadersNamed(header.getName());
        if (header.getValue() != null) this.headers.add(header);
        return this;
    }

    /**
     * 请求头中批量添加Headers
     */
    public RequestBuilder addHeaders(List<Header> headers) {
        if (headers != null) {
            for (Header header : headers) {
                removeHeadersNamed(header.getName());
                addHeader(header);
            }
        }
        return this;
    }

    /**
     * 从Header中移除同key值的Header
     */
    private RequestBuilder removeHeadersNamed(String key) {
        if (key == null || key.isEmpty()) {
            return this;
        }
        // Walking backwards means a removal never shifts an entry that has not been checked yet.
        for (int i = headers.size() - 1; i >= 0; i--) {
            Header header = headers.get(i);
            if (key.equals(header.getName())) {
                headers.remove(header);
            }
        }
        return this;
    }

    /**
     * 设置请求的超时时间
     *
     * @param timeoutMs 请求的超时时间，数值类型
     */
    public RequestBuilder timeoutMs(int timeoutMs) {
        // The value goes straight to HttpURLConnection, where 0 means no timeout and a negative
        // value is rejected with IllegalArgumentException.
        this.timeoutMs = timeoutMs;
        return this;
    }

    /**
     * 设置请求的读取超时时间
     */
    public RequestBuilder readTimeoutMs(int readTimeoutMs) {
        this.readTimeoutMs = readTimeoutMs;
        return this;
    }

    /**
     * 重试策略
     */
    public RequestBuilder retryPolicy(RetryPolicy policy) {
        this.retryPolicy = policy;
        return this;
    }

    public TypedOutput getOutput() {
        // The body is created lazily, so getOutput never returns null and calling it fixes the
        // body as an empty ParamsOutput.
        if (output == null) {
            this.output = new ParamsOutput();
        }
        return output;
    }

    /**
     * 获得输出体的类型
     */
    public String getBodyContentType() {
        // Goes through getOutput, so an empty ParamsOutput is created when no body was set.
        return getOutput().mimeType();
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public boolean isOptimizeDns() {
        return optimizeDns;
    }
}
