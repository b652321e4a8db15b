/*
 * Thin static wrappers over Umeng's MobclickAgent for counted, valued and timed events, user
 * sign-in and sign-off, and error reports. Overloads without a Context use the app context from
 * AppContextUtils.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;

import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.model.DictionaryModel;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * umeng 统计工具 ClassName:AnalyticsUtil
 * 
 */
public class AnalyticsUtil {
    /**
     * Start time in milliseconds for each event name; calling onEventStart again with the same
     * name overwrites the earlier time.
     */
    private static Map<String, Long> eventStartTimes = new HashMap<>();
    /**
     * Built when the class is first used, so the app context must already be set by then.
     */
    private static DictionaryDao dictionaryDao = new DictionaryDao(AppContextUtils.getContext());

    public static void onEventStart(String event) {
        eventStartTimes.put(event, System.currentTimeMillis());
    }

    public static void onEventEnd(String event) {
        // The start time is not removed, so a second end call measures again from the same start;
        // an end with no start reports nothing.
        Long start = eventStartTimes.get(event);

        if (start != null) {
            // Duration in whole seconds, truncated: a start of 10,000 ms and an end of 75,500 ms
            // give 65.
            onEventValue(event, null, (int) ((System.currentTimeMillis() - start) / 1000));
        }
    }

    public static void onEvent(String event) {
        MobclickAgent.onEvent(AppContextUtils.getContext(), event);
    }

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        MobclickAgent.onEvent(context, event, map);
    }

    public static void onEventValue(String event, Map<String, String> map, int value) {
        MobclickAgent.onEventValue(AppContextUtils.getContext(), event, map, value);
    }

    public static void onEventValue(Context context, String event, Map<String, String> map,
            int value) {
        MobclickAgent.onEventValue(context, event, map, value);
    }

    public static void onLogIn(String user_id) {
        MobclickAgent.onProfileSignIn(user_id);
    }

    public static void onLogOut() {
        MobclickAgent.onProfileSignOff();
    }

    //把llogout和捕捉异常同时写进去
    public static void logError(Exception e) {
        // Each error is written to the log, saved as a dictionary entry keyed "ErrorLog.log
        // error:" with the exception message as its value, and reported to Umeng.
        Logger.e("error:" + e.getMessage());
        dictionaryDao.saveOrUpdateDictionary(
                new DictionaryModel("ErrorLog.log" + " error:", e.getMessage()));
        MobclickAgent.reportError(AppContextUtils.getContext(), e);
    }

    public static void logError(String msg, Exception e) {
        Logger.e("error:" + e.getMessage());
        // The message is appended to the dictionary key, and it is reported to Umeng as its own
        // entry before the exception.
        dictionaryDao.saveOrUpdateDictionary(
                new DictionaryModel("ErrorLog.log" + " error:" + msg, e.getMessage()));
        MobclickAgent.reportError(AppContextUtils.getContext(), msg);
        MobclickAgent.reportError(AppContextUtils.getContext(), e);
    }

}
