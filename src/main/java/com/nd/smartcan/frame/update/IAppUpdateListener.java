/*
 * Download callbacks for an installer package: progress as current and total, then either the
 * finished file or the exception that stopped it.
 */
package com.nd.smartcan.frame.update;

import java.io.File;

/**
 * 安装包下载的回调（在下载线程上调用）。
 */
public interface IAppUpdateListener {

    void onDownloadProgress(long current, long total);

    /** 下载完成，apk 为安装包文件。 */
    void onDownloadSuccess(File apk);

    void onDownloadFail(Exception e);
}
