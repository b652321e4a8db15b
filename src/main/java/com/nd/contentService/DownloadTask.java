package com.nd.contentService;

import java.io.File;

class DownloadTask implements Runnable {
    final String url;
    final String dentryId;
    final int size;
    final File file;
    final TransferListener listener;
    final ErrorCallback errorCallback;
    final ContentService service;

    DownloadTask(ContentService service, String url, String dentryId, int size, File file, TransferListener listener, ErrorCallback errorCallback) {
        this.service = service;
        this.url = url;
        this.dentryId = dentryId;
        this.size = size;
        this.file = file;
        this.listener = listener;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        // startDownload starts its own thread and returns at once. The URL is cleared when the
        // download ends or fails, by DownloadProcessListener or DownloadRunnable.
        new Downloader().startDownload(url, dentryId, size, file.getAbsolutePath(), listener, errorCallback);
    }
}
