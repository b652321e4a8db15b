package com.nd.android.smartcan.network.pool;

/**
 * 发送前改写 URL（如把主机名换成解析好的 IP）；返回 null 表示拦下请求
 */
public interface UrlConverter {

    String convertUrl(String url);
}
