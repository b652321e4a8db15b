/*
 * Returns the application Context that AppContextUtils holds, through an instance method rather
 * than a static call.
 */
package com.nd.rmpersonal.statistics.app;

import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

public class AppContextProvider {
    public Context getAppContext() {
        Context context = AppContextUtils.getContext();
        return context;
    }
}
