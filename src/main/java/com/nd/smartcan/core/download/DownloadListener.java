/*
 * Callback pair for the end of a download: a local URI on success, or a status code on failure.
 */
package com.nd.smartcan.core.download;

/**
 * 系统下载完成/失败的回调
 */
public interface DownloadListener {

    void onDownloadFinished(String localUri);

    void onDownloadFailed(int status);
}
