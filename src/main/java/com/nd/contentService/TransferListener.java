/*
 * Receives progress, success and failure of a transfer. On download success, path is the local
 * file and md5 is empty.
 */
package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

public interface TransferListener {

    void onRefreshSession(UploadInfo uploadInfo) throws ResourceException;

    void onProgressed(String url, long transferedSize, long totalSize);

    boolean isCancelled(String tag);

    void onSuccess(String url, String path, String md5);

    void onFail(String url, String msg, int errorCode); //errorCode 暂时传无效值0
}
