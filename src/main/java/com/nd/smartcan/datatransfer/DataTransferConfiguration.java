/*
 * Immutable settings for DataTransfer, made with the Builder. Each value left unset on the builder
 * is filled in by the constructor: callbacks go to the main thread, and the stock downloader and
 * uploader are used.
 */
package com.nd.smartcan.datatransfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.upload.BaseFileUpLoader;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

/**
 * DataTransfer 的配置：回调所在的 handler（缺省为主线程）、缺省下载器与上传器、并发数。
 */
public final class DataTransferConfiguration {

    final Context context;
    final Handler handler;
    final IFileDownloader mIFileDownloader;
    final IFileUpLoader mIFileUpLoader;
    final int threadPoolSize;

    private DataTransferConfiguration(Builder builder) {
        context = builder.context;
        // Without a handler, callbacks are posted to the main looper.
        handler = builder.handler != null ? builder.handler : new Handler(Looper.getMainLooper());
        // The stock downloader is given the context kept by the builder.
        mIFileDownloader = builder.fileDownloader != null ? builder.fileDownloader : new BaseFileDownLoader(context);
        mIFileUpLoader = builder.fileUpLoader != null ? builder.fileUpLoader : new BaseFileUpLoader();
        // This is always 3, since the Builder assigns it only in its declaration.
        threadPoolSize = builder.threadPoolSize;
    }

    public static class Builder {
        private final Context context;
        private Handler handler;
        private IFileDownloader fileDownloader;
        private IFileUpLoader fileUpLoader;
        private int threadPoolSize = 3;

        public Builder(Context context) {
            // Prefers the application context, so the configuration does not keep an Activity
            // alive. It falls back to the given context when that is null. A null context throws
            // NullPointerException.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder fileDownloader(IFileDownloader fileDownloader) {
            this.fileDownloader = fileDownloader;
            return this;
        }

        public Builder fileUpLoader(IFileUpLoader fileUpLoader) {
            this.fileUpLoader = fileUpLoader;
            return this;
        }

        public DataTransferConfiguration build() {
            return new DataTransferConfiguration(this);
        }
    }
}
