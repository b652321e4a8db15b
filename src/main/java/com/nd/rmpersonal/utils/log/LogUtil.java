package com.nd.rmpersonal.utils.log;

import com.nd.rmpersonal.utils.Logger2;

/**
 * 页面日志，受 Logger2 的调试开关控制
 */
public class LogUtil {

    public static void e(String msg) {
        Logger2.e(msg);
    }

    public static void i(String tag, String msg) {
        Logger2.i(tag, msg);
    }
}
