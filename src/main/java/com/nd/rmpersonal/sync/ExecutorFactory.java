/*
 * Creates a new thread pool for sync work on each call, so each caller gets its own pool.
 */
package com.nd.rmpersonal.sync;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {

    public static ExecutorService build() {
        // The queue is unbounded, so tasks beyond three wait in it and the pool never grows past
        // its three core threads.
        return new ThreadPoolExecutor(3, 6, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }
}
