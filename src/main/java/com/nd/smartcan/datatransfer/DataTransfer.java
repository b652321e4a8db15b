/*
 * Lazily created singleton that turns upload and download calls into tasks on a
 * DataTransferEngine. init must come first, since every submit or stop checks for the engine and
 * throws before it exists. Each submit builds the task key, asks the engine for the lock of that
 * key, wraps everything in a DataTransferTask and hands it to the engine's pool.
 */
package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

/**
 * 文件上传/下载的入口。先 init 配置，再用 upload/download 提交任务；
 * 回调在配置的 handler 上依次到达：begin、progress…、postExecute 或 postFail。
 */
public final class DataTransfer {

    /**
     * Volatile so that the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    private static volatile DataTransfer sInstance;

    private DataTransferEngine engine;

    private DataTransfer() {
    }

    public static DataTransfer getInstance() {
        if (sInstance == null) {
            synchronized (DataTransfer.class) {
                if (sInstance == null) {
                    sInstance = new DataTransfer();
                }
            }
        }
        return sInstance;
    }

    /** 只有首次调用生效，之后的配置被忽略。 */
    public synchronized void init(DataTransferConfiguration configuration) {
        // A null configuration throws even when the engine already exists.
        if (configuration == null) {
            throw new IllegalArgumentException("DataTransfer configuration can not be initialized with null");
        }
        // Later configurations are ignored because the engine is built only once.
        if (engine == null) {
            engine = new DataTransferEngine(configuration);
        }
    }

    public boolean isInited() {
        return engine != null;
    }

    /** 上传本地文件 localFilePath 到 remoteUrl，返回任务 key。 */
    public String upload(String remoteUrl, String localFilePath, IDataProcessListener listener, DataProcessOptions option) {
        // Calling again with the same address and file returns the same key and shares the same
        // lock.
        return submit(remoteUrl, localFilePath, false, listener, option);
    }

    /** 下载 remoteUrl 到本地文件 localFilePath，返回任务 key。 */
    public String download(String remoteUrl, String localFilePath, IDataProcessListener listener, DataProcessOptions option) {
        return submit(remoteUrl, localFilePath, true, listener, option);
    }

    /** 请求停止任务。 */
    public void stop(String taskKey) {
        checkInited();
        // Forwards to the engine, which does nothing when no running task matches the key.
        engine.stop(taskKey);
    }

    private String submit(String remoteUrl, String localFilePath, boolean isDown, IDataProcessListener listener,
                          DataProcessOptions option) {
        checkInited();
        String key = DataProcessInfo.keyOf(remoteUrl, localFilePath, isDown);
        // The lock is fetched per key before the task starts, so tasks with equal keys run one at
        // a time on the pool.
        DataProcessInfo info = new DataProcessInfo(remoteUrl, localFilePath, isDown, listener, option, engine.lockFor(key));
        engine.submit(new DataTransferTask(engine, info));
        return key;
    }

    private void checkInited() {
        if (engine == null) {
            throw new IllegalStateException("DataTransfer must be init with configuration before using");
        }
    }
}
