/*
 * Static front end for client data collection. Each call first makes sure one shared background
 * HandlerThread exists, with a DataCollectionHandler on its looper. The begin, middle and end
 * methods then wrap their arguments in an EventInfo tagged "begin", "middle" or "end" and post it.
 * stopAllMethodTracing posts the flush message that makes the handler save everything still
 * queued.
 */
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.nd.android.smartcan.datacollection.help.EventInfo;

/**
 * 方法追踪器（客户端数据收集）
 */
public final class MethodTracer {

    /**
     * volatile lets the unlocked first check in ensureHandler see a handler that is fully built by
     * another thread.
     */
    private static volatile Handler handler;
    // 分批保存的批量大小
    private static int batchSize = 6;

    private MethodTracer() {
    }

    /**
     * 方法跟踪-中间过程记录
     */
    public static void methodTracing(Context context, String path, String name, String data) {
        ensureHandler();
        EventInfo event = new EventInfo(context, path, name, "middle", data);
        MessagePoster.postEventInfo(handler, event);
    }

    /**
     * 方法跟踪-开始记录
     */
    public static void startMethodTracing(Context context, String path, String name, String data) {
        ensureHandler();
        EventInfo event = new EventInfo(context, path, name, "begin", data);
        MessagePoster.postEventInfo(handler, event);
    }

    /**
     * 方法跟踪-停止记录
     */
    public static void stopMethodTracing(Context context, String path, String name, String data) {
        ensureHandler();
        EventInfo event = new EventInfo(context, path, name, "end", data);
        MessagePoster.postEventInfo(handler, event);
    }

    /**
     * 停止所有方法跟踪
     */
    public static void stopAllMethodTracing() {
        ensureHandler();
        MessagePoster.postAllStop(handler);
    }

    /**
     * Uses double-checked locking, so only the first caller creates the thread. The thread is
     * never quit here and lasts for the life of the process.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (MethodTracer.class) {
                if (handler == null) {
                    HandlerThread mParsingThread = new HandlerThread("SmartcanDataCollection");
                    // The thread must be started before getLooper, which waits until the thread
                    // has prepared its looper. A batch size of 6 gives the handler a threshold of
                    // 6.
                    mParsingThread.start();
                    handler = new DataCollectionHandler(mParsingThread.getLooper(), batchSize);
                }
            }
        }
    }

}
