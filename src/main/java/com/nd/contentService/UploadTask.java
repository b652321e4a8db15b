/*
 * Runs one upload on the service pool, then releases the key that ContentService.doUpload reserved
 * so the same path or md5 can be submitted again.
 */
package com.nd.contentService;

import android.content.Context;

class UploadTask implements Runnable {
    final Context context;
    final UploadInfo uploadInfo;
    final TransferListener listener;
    final ErrorCallback errorCallback;
    final String absolutePath;
    final ContentService service;

    UploadTask(ContentService service, Context context, UploadInfo uploadInfo, TransferListener listener, ErrorCallback errorCallback, String absolutePath) {
        this.service = service;
        this.context = context;
        this.uploadInfo = uploadInfo;
        this.listener = listener;
        this.errorCallback = errorCallback;
        this.absolutePath = absolutePath;
    }

    @Override
    public void run() {
        new ContentUploader().doUpload(context, uploadInfo, listener, errorCallback);
        // The key is released only after ContentUploader.doUpload returns, so it stays reserved
        // for as long as that call runs.
        service.mUploadingFiles.remove(absolutePath);
    }
}
