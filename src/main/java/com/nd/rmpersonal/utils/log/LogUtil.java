/*
 * Sends errors under Logger's default tag and info under the caller's tag, both gated by Logger's
 * switch.
 */
package com.nd.rmpersonal.utils.log;

import com.nd.rmpersonal.utils.Logger;

/**
 * 页面日志，受 Logger 的调试开关控制
 */
public class LogUtil {

    public static void e(String msg) {
        Logger.e(msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }
}
