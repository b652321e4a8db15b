/*
 * Runs transfer tasks on a fixed pool, tracks them by task id so they can be stopped, and hands
 * out one lock per key.
 */
package com.nd.smartcan.datatransfer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 在线程池中执行 DataTransferTask，记录进行中的任务；同一 key 的任务共用一把锁。
 */
final class DataTransferEngine {

    final DataTransferConfiguration configuration;
    private final ExecutorService executor;
    /**
     * Running tasks by task id, filled by submit and emptied through removeByKey.
     */
    private final Map<String, DataTransferTask> tasks = new ConcurrentHashMap<String, DataTransferTask>();
    private final Map<String, ReentrantLock> locks = new ConcurrentHashMap<String, ReentrantLock>();

    DataTransferEngine(DataTransferConfiguration configuration) {
        this.configuration = configuration;
        // Pool size comes from the configuration (3 with the Builder), so at most that many
        // transfers run at once.
        this.executor = Executors.newFixedThreadPool(configuration.threadPoolSize);
    }

    /**
     * Synchronized because the get-then-put is not atomic; without it, two callers could each
     * create a lock for one key.
     */
    synchronized ReentrantLock lockFor(String key) {
        ReentrantLock lock = locks.get(key);
        if (lock == null) {
            lock = new ReentrantLock();
            locks.put(key, lock);
        }
        return lock;
    }

    void submit(DataTransferTask task) {
        tasks.put(task.getTaskId(), task);
        executor.execute(task);
    }

    void removeByKey(String key) {
        tasks.remove(key);
    }

    /** 请求停止该 key 的任务（处理器在下一块数据时检查）。 */
    void stop(String key) {
        // An unknown key is ignored.
        DataTransferTask task = tasks.get(key);
        if (task != null) {
            task.stop();
        }
    }
}
