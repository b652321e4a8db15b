/*
 * Runs background work on two shared static executors: a cached pool that runs tasks concurrently,
 * and a single-thread executor that runs queued tasks one at a time in submission order.
 */
package com.nd.rmpersonal.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台任务执行器：sMoreExecutor 并发执行，队列执行器按提交顺序逐个执行
 */
public class AsyncExecutor {

    public static final ExecutorService sMoreExecutor = Executors.newCachedThreadPool();

    private static final ExecutorService sQueueExecutor = Executors.newSingleThreadExecutor();

    public static void executeMore(Runnable task) {
        sMoreExecutor.execute(task);
    }

    public static Future<?> submitQueue(Runnable task) {
        return sQueueExecutor.submit(task);
    }
}
