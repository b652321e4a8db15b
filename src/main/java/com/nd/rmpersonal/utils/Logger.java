/*
 * Gates every logcat write behind one static flag, so callers log through these wrappers instead
 * of android.util.Log. Each one-argument overload forwards to its two-argument form with the fixed
 * tag, and only that form checks the flag.
 */
package com.nd.rmpersonal.utils;

import android.util.Log;

/**
 * The app's log facade. Messages go to logcat only while debugging is on; the application turns
 * it off at start-up.
 */
public class Logger {
    private static final String TAG = "rmpersonal";
    /**
     * Starts true, so messages logged before the flag is switched off still reach logcat.
     */
    private static boolean debuggable = true;

    public static void setDebuggAble(boolean value) {
        debuggable = value;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (debuggable) {
            // String.valueOf turns a null message into the text "null".
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debuggable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debuggable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debuggable) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
