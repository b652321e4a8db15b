/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), which can't be had from
 * Maven Central. Nothing is sent anywhere: each call is written to logcat (tag "MobclickAgent")
 * while debug mode is on.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * In the library, false turns off automatic per-activity page tracking; this stub ignores the
     * flag beyond logging it.
     */
    public static void openActivityDurationTrack(boolean track) {
        log("openActivityDurationTrack " + track);
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd " + page);
    }

    public static void onEvent(Context context, String event) {
        log("onEvent " + event);
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        log("onEvent " + event + " " + map);
    }

    public static void onEventValue(Context context, String event, Map<String, String> map, int value) {
        log("onEventValue " + event + " " + map + " " + value);
    }

    public static void onProfileSignIn(String userId) {
        log("onProfileSignIn " + userId);
    }

    public static void onProfileSignOff() {
        log("onProfileSignOff");
    }

    public static void reportError(Context context, String error) {
        log("reportError " + error);
    }

    public static void reportError(Context context, Throwable error) {
        log("reportError " + Log.getStackTraceString(error));
    }

    /**
     * The Umeng library saves its pending statistics here before the process is killed; this stub
     * stores nothing and only logs.
     */
    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
