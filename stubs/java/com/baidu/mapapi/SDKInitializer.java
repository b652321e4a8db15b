/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which can't be had from Maven
 * Central and loads native code. initialize only keeps the application context, which the
 * geocoder stand-in needs to read its place file.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
