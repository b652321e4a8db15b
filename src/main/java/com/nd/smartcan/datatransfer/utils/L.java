/*
 * Debug logging under one fixed logcat tag.
 */
package com.nd.smartcan.datatransfer.utils;

import android.util.Log;

/**
 * 传输模块的调试日志。
 */
public final class L {

    private static final String TAG = "DataTransfer";

    private L() {
    }

    public static void d(String message, Object... args) {
        // With no args the message is logged as is, so a stray % in it is not parsed as a format.
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }
}
