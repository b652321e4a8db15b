/*
 * Receives failures; isDownload tells which of url or absolutePath is filled.
 */
package com.nd.contentService;

public interface ErrorCallback {
    void onException(String url, String absolutePath, boolean isDownload, Exception e);
}
