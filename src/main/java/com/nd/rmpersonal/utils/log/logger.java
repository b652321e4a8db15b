/*
 * Forwards debug messages to Logger's default tag, subject to its switch.
 */
package com.nd.rmpersonal.utils.log;

import com.nd.rmpersonal.utils.Logger;

/**
 * 调试日志，受 Logger 的调试开关控制
 */
public class logger {

    public static void d(String msg) {
        Logger.d(msg);
    }
}
