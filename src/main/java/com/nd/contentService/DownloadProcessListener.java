/*
 * Receives DataTransfer callbacks for one download. It throttles progress to the TransferListener,
 * clears the URL's reservation when the download ends or fails, and decides success by whether the
 * local file is non-empty.
 */
package com.nd.contentService;

import android.util.Log;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;

class DownloadProcessListener implements IDataProcessListener {
    final String url;
    final TransferListener listener;
    final ErrorCallback errorCallback;
    final File localFile;
    final String localPath;
    /**
     * The progress value last reported; it starts at 0 so that the first callback always reports.
     */
    long lastProgress;
    final Downloader downloader;

    DownloadProcessListener(Downloader downloader, TransferListener listener, String url, ErrorCallback errorCallback, File localFile, String localPath) {
        this.downloader = downloader;
        this.listener = listener;
        this.url = url;
        this.errorCallback = errorCallback;
        this.localFile = localFile;
        this.localPath = localPath;
        lastProgress = 0;
    }

    @Override
    public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
        Log.e("xxxxxx", " onNotifyProgress:" + progress + "total:" + total);
        //进度以总大小/16为最小单位
        if (lastProgress == 0 || (progress - lastProgress << 4) > total) {
            if (listener != null) {
                listener.onProgressed(url, progress, total);
            }
            lastProgress = progress;
        }
    }

    @Override
    public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
        Log.e("xxxxxx", "onNotifyPostFail");
        // The reservation is cleared before callbacks, so a callback may start the same URL again
        // without being refused as a duplicate.
        ContentService.instance.mDownloadingFiles.remove(url);
        String message = "onNotifyPostFail";
        if (e != null) {
            message = e.getMessage();
        }
        if (errorCallback != null) {
            // The errorCallback receives e as given, which may be null; only the listener path
            // uses the fallback message.
            errorCallback.onException(url, "", true, e);
        } else if (listener != null) {
            listener.onFail(url, message, 0);
        }
    }

    @Override
    public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
        Log.e("xxxxxx", "onNotifyBeginExecute");
    }

    @Override
    public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
        Log.e("xxxxxx", "onNotifyPostExecute");
        ContentService.instance.mDownloadingFiles.remove(url);
        // Downloader deletes any old file first, so a non-empty file here comes from this
        // download; an empty or missing one is reported with the generic fail message.
        if (localFile.exists() && localFile.isFile() && localFile.length() > 0) {
            if (listener != null) {
                listener.onSuccess(url, localPath, "");
            }
        } else {
            if (errorCallback != null) {
                errorCallback.onException(url, "", true, new ContentServiceException(downloader.getFailMsg()));
            } else if (listener != null) {
                listener.onFail(url, downloader.getFailMsg(), 0);
            }
        }
    }
}
