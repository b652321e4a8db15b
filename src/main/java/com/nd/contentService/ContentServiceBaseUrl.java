/*
 * Selects one of four service roots; each ends in a version segment and a slash, so callers append
 * relative paths directly.
 */
package com.nd.contentService;

public enum ContentServiceBaseUrl {
    BASE_URL_DEV("http://dev.content.example/v0.1/"),
    BASE_URL_DEBUG("http://debug.content.example/v0.1/"),
    BASE_URL_PRE("http://pre.content.example/v0.1/"),
    BASE_URL_OFFICIAL("http://content.example/v0.1/");

    private final String mBaseUrl;

    ContentServiceBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }
}
