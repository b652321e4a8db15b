/*
 * Holds what one transfer task needs: remote address, local file, direction, listener, options and
 * the lock it shares with other tasks of the same key.
 */
package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 一个传输任务的描述。同一 key（同一远端地址与本地文件）的任务共用一把锁，依次执行。
 */
final class DataProcessInfo {

    final String dataProcessKey;
    /**
     * Comes from the engine's per-key map, so every task with an equal key holds the same lock.
     */
    final ReentrantLock dataProcessUpDownLock;
    final String remoteUrl;
    final String localFilePath;
    final boolean isDownFile;
    final IDataProcessListener listener;
    final DataProcessOptions option;

    DataProcessInfo(String remoteUrl, String localFilePath, boolean isDownFile, IDataProcessListener listener,
                    DataProcessOptions option, ReentrantLock lock) {
        this.dataProcessKey = keyOf(remoteUrl, localFilePath, isDownFile);
        this.remoteUrl = remoteUrl;
        this.localFilePath = localFilePath;
        this.isDownFile = isDownFile;
        this.listener = listener;
        this.option = option;
        this.dataProcessUpDownLock = lock;
    }

    static String keyOf(String remoteUrl, String localFilePath, boolean isDownFile) {
        // For example, keyOf("u", "p", true) gives "down:u|p", while an upload of the same pair
        // gives "up:u|p", so the two directions never share a key.
        return (isDownFile ? "down:" : "up:") + remoteUrl + "|" + localFilePath;
    }
}
