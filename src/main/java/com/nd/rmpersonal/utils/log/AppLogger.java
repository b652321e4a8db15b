/*
 * Forwards info messages to Logger under its default tag, so Logger's switch applies.
 */
package com.nd.rmpersonal.utils.log;

import com.nd.rmpersonal.utils.Logger;

/**
 * 应用日志，受 Logger 的调试开关控制
 */
public class AppLogger {

    public static void i(String msg) {
        Logger.i(msg);
    }
}
