/*
 * Lets a processor report progress, check stop and pause requests, and get the downloader or
 * uploader.
 */
package com.nd.smartcan.datatransfer.listener;

import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

/**
 * 任务交给数据处理器的视图：报告进度、查询取消/暂停、取得下载器/上传器。
 */
public interface IDataProcessListenerForAdapter {

    void onNotifyProgress(long current, long total);

    boolean isStop();

    boolean isPause();

    IFileDownloader getDecodeFile();

    IFileUpLoader getEnCodeFile();
}
