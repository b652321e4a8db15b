package com.nd.rmpersonal.utils.log;

import com.nd.rmpersonal.utils.Logger2;

/**
 * 调试日志，受 Logger2 的调试开关控制
 */
public class logger {

    public static void d(String msg) {
        Logger2.d(msg);
    }
}
