/*
 * Static helpers that read app, device, locale and network facts from an Android Context, Build
 * and Locale; version lookups are passed straight to Tools. The class holds no state and cannot be
 * instantiated.
 */
package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nd.smartcan.commons.util.helper.Tools;

import java.util.Locale;

/**
 * 系统与应用信息（事件采集用）。
 */
public final class SystemInfoUtil {

    private SystemInfoUtil() {
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // When the label loads as null, the package name is returned instead.
        return label == null ? context.getPackageName() : label.toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        return Tools.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return Tools.getVersionCode(context);
    }

    /** 如 "zh-CN"。 */
    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // An empty country gives only the language, e.g. "en"; language "zh" with country "CN"
        // gives "zh-CN".
        return locale.getCountry().length() == 0 ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /** 当前网络类型名（"WIFI"、"MOBILE"），无网络时为 "NONE"。 */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both lead to "NONE"; otherwise the
        // type name reported by NetworkInfo is returned unchanged.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }
}
