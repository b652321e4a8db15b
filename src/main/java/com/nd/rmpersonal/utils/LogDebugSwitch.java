package com.nd.rmpersonal.utils;

/**
 * Switch for the page/diagnostic log of {@link com.nd.rmpersonal.utils.log.LogUtil}; the
 * application turns it off at start-up.
 */
public class LogDebugSwitch {
    private static boolean debugable = true;

    public static void setDebugable(boolean value) {
        debugable = value;
    }

    public static boolean isDebugable() {
        return debugable;
    }
}
