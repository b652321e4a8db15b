/*
 * Listener for the life of one transfer task, in both directions.
 */
package com.nd.smartcan.datatransfer.listener;

/**
 * 上传/下载任务的回调，全部在 DataTransferConfiguration 的 handler 线程上调用。
 * remoteUrl 为远端地址，localFilePath 为本地文件，isDownFile 表示下载（true）或上传（false）。
 */
public interface IDataProcessListener {

    void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile);

    /**
     * current and total are counts reported by the processor while the transfer runs.
     */
    void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long current, long total);

    /** 任务成功；result 为处理器的结果（上传时为服务端返回的文件项）。 */
    void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result);

    void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e);
}
