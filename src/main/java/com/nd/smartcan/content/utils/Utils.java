/*
 * Reachability probe for content-service addresses. One HTTP GET connection with 3-second connect
 * and read timeouts decides the result from the status code alone.
 */
package com.nd.smartcan.content.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 内容服务工具。
 */
public final class Utils {

    private static final int TIMEOUT = 3 * 1000;

    private Utils() {
    }

    /** 地址能在 3 秒内连上并返回 2xx/3xx 时为 true；没有协议头时按 http。 */
    public static boolean isHttpOk(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        String target = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Redirects are not followed, so a 3xx counts as success by its own code.
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            return code >= 200 && code < 400;
        } catch (IOException e) {
            // Malformed URLs, unknown hosts and timeouts are all IOExceptions here, and each
            // returns false.
            return false;
        } finally {
            if (conn != null) {
                // The connection is released on every path, including failures.
                conn.disconnect();
            }
        }
    }
}
