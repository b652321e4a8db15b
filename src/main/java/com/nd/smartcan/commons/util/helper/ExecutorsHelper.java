/*
 * Process-wide singleton that owns one shared network thread pool.
 */
package com.nd.smartcan.commons.util.helper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 进程内共享的线程池。
 */
public final class ExecutorsHelper {

    private static final ExecutorsHelper sInstance = new ExecutorsHelper();

    /**
     * Four fixed threads with an unbounded queue; further network tasks wait rather than start new
     * threads.
     */
    private final ExecutorService mNetworkExecutor = Executors.newFixedThreadPool(4);

    private ExecutorsHelper() {
    }

    public static ExecutorsHelper instance() {
        return sInstance;
    }

    /** 网络请求用的线程池。 */
    public Executor getNetworkExecutor() {
        return mNetworkExecutor;
    }
}
