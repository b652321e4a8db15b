/*
 * Runs one download on its own thread and turns a failure to start it into the same callbacks
 * DownloadProcessListener uses. It parses the dentry id and calls Downloader.downloadDentry.
 * Errors thrown there are caught here; later ones arrive through the listener.
 */
package com.nd.contentService;

import android.util.Log;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

class DownloadRunnable implements Runnable {
    final String url;
    final int size;
    final String dentryId;
    final String path;
    final TransferListener listener;
    final ErrorCallback errorCallback;
    final Downloader downloader;

    DownloadRunnable(Downloader downloader, String url, int size, String dentryId, String destpath, TransferListener listener, ErrorCallback errorCallback) {
        this.downloader = downloader;
        this.url = url;
        this.size = size;
        this.dentryId = dentryId;
        this.path = destpath;
        this.listener = listener;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        Log.v("xxxxxx", "url:" + url + " size:" + size);
        try {
            // A dentryId that is not a UUID string makes UUID.fromString throw, which lands in the
            // catch below like any download error.
            downloader.downloadDentry(null, UUID.fromString(dentryId), path, size, null, listener, errorCallback, url);
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the reservation made by ContentService.doDownload so the URL can be retried.
            ContentService.instance.mDownloadingFiles.remove(url);
            if (errorCallback != null) {
                errorCallback.onException(url, "", true, e);
            } else if (listener != null) {
                // The listener gets the server's message from the extra error info of a
                // DaoException or ResourceException when present, else the generic fail message.
                if (e instanceof DaoException) {
                    if (((DaoException) e).getExtraErrorInfo() != null) {
                        listener.onFail(url, ((DaoException) e).getExtraErrorInfo().getMessage(), 0);
                    } else {
                        listener.onFail(url, downloader.getFailMsg(), 0);
                    }
                } else if (e instanceof ResourceException) {
                    if (((ResourceException) e).getExtraErrorInfo() != null) {
                        listener.onFail(url, ((ResourceException) e).getExtraErrorInfo().getMessage(), 0);
                    } else {
                        listener.onFail(url, downloader.getFailMsg(), 0);
                    }
                } else {
                    listener.onFail(url, downloader.getFailMsg(), 0);
                }
            }
        }
    }


}
