package com.nd.rmpersonal.utils.log;

import android.util.Log;

import com.nd.rmpersonal.utils.LogDebugSwitch;

/**
 * Page and diagnostic log; silent unless {@link LogDebugSwitch} is on.
 */
public class LogUtil {
    private static final String TAG = "rmpersonal";

    public static void i(String tag, String msg) {
        if (LogDebugSwitch.isDebugable()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (LogDebugSwitch.isDebugable()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
