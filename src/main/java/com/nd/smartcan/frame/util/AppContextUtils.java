package com.nd.smartcan.frame.util;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. SmartCanApp sets it before the
 * framework and the app's afterCreate run.
 */
public final class AppContextUtils {

    private static Context sContext;

    private AppContextUtils() {
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
