/*
 * Static helpers for device and app facts: a device identifier with a stored UUID fallback, the
 * first non-loopback IPv4 address, network connectivity, and the app's version code and name.
 */
package com.nd.smartcan.commons.util.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备与应用信息。
 */
public final class Tools {

    private static final String PREFS = "smartcan_tools";
    private static final String KEY_UUID = "unique_id";

    private Tools() {
    }

    /**
     * 设备标识：ANDROID_ID；取不到时用首次生成并保存在本应用里的随机 UUID。
     */
    public static String getUniqueIdentification(Context context) {
        // ANDROID_ID is preferred; null or "" moves on to the stored UUID.
        String id = getPhoneIMEIorESN(context);
        if (id != null && id.length() > 0) {
            return id;
        }
        android.content.SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_UUID, null);
        // The UUID is generated only once and read back on later calls, so the fallback stays
        // stable until the app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously, but the returned id is already held in the preferences'
            // memory for later reads.
            sp.edit().putString(KEY_UUID, id).apply();
        }
        return id;
    }

    /**
     * 设备 ID。新系统不再允许普通应用读 IMEI，这里用 ANDROID_ID。
     */
    public static String getPhoneIMEIorESN(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 第一个非回环 IPv4 地址，没有时返回 null。 */
    public static String getHostIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address means IPv4; IPv6 addresses have 16 bytes and are
                    // skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to "" when the package info cannot be read; versionName itself may still be
        // null.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
