/*
 * Holds a single process-wide UrlConverter. HttpUrlClient reads it for plain-http requests that
 * have DNS optimization on, and the default of null turns rewriting off.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.pool.UrlConverter;

public class UrlConverters {
    private static UrlConverter urlConverter = null;

    public static void setUrlConverter(UrlConverter urlConverter) {
        UrlConverters.urlConverter = urlConverter;
    }

    public static UrlConverter getUrlConverter() {
        return urlConverter;
    }
}
