/*
 * Keeps one single-thread executor per business id, with string ids keyed by their hashCode.
 * Requesting an executor for an id always creates a new one and shuts down any previous executor
 * for that id with shutdownNow, which interrupts its running tasks. shutDownExecutor stops the
 * executor and removes the entry.
 */
package com.nd.rmpersonal.utils;

import android.text.TextUtils;
import android.util.LongSparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class ExecutorManager {

    private static LongSparseArray<ExecutorService> executors = new LongSparseArray<ExecutorService>();

    public static ExecutorService getExecutorByBusiness(String id) {
        ExecutorService result = null;
        // An empty id yields null. Distinct strings with equal hash codes share one slot.
        if (!TextUtils.isEmpty(id)) {
            result = getExecutorByBusiness(id.hashCode());
        }
        return result;
    }

    public static ExecutorService getExecutorByBusiness(long id) {
        ExecutorService result = null;
        ExecutorService executor = executors.get(id);
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }

        result = Executors.newSingleThreadExecutor();
        executors.put(id, result);
        return result;
    }

    public static void shutDownExecutor(String id) {
        if (!TextUtils.isEmpty(id)) {
            shutDownExecutor(id.hashCode());
        }
    }
    
    public static void shutDownExecutor(long id) {
        ExecutorService es = executors.get(id);
        if (es != null) {
            es.shutdownNow();
        }
        // The entry is removed even when no executor was stored.
        executors.remove(id);
    }

}
