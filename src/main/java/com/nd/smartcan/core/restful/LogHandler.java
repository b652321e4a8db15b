/*
 * Network-layer wrapper around android.util.Log, switched by one static flag that starts enabled.
 * setEnabled(false) silences all four levels. String.valueOf turns a null message into "null" so
 * it can be logged.
 */
package com.nd.smartcan.core.restful;

import android.util.Log;

/**
 * 网络层日志入口
 */
public final class LogHandler {

    private static boolean sEnabled = true;

    private LogHandler() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
