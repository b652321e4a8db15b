/*
 * Builds identifiers: random uppercase UUIDs, the device IMEI read from TelephonyManager, and
 * alarm ids derived from a user id and a type tag.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.nd.rmpersonal.sync.crypto.AesCipher;
import com.nd.smartcan.commons.util.security.MD5;

import java.util.UUID;

public class IdUtils {

    /**
     * 生成唯一ID
     */
    public static String generateGUID() {
        // The result is 36 characters long, including four hyphens, with its hex letters in upper
        // case.
        String guid = UUID.randomUUID().toString().toUpperCase();
        return guid;
    }

    /**
     * 获取手机IMEI
     */
    public static String getImei(Context context) {
        String imei = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return imei;
    }

    /**
     * 指定用户id和类型 生成对应的闹钟标识
     */
    public static String genRegularlyId(String uid, String type) {
        // The same uid and type give the same id only as long as AesCipher.encrypt returns the
        // same text for them. The birthday and festival tags keep each user's two alarm ids apart.
        String alarmId = MD5.getMD5(AesCipher.encrypt(uid, type)).toUpperCase();
        return alarmId;
    }

    /**
     * 根据用户id生成它的生日闹钟id,uid为该用户的uid
     */
    public static String genBirthAlarmId(String uid) {
        return genRegularlyId(uid, "birthday");
    }

    /**
     * 根据用户id生成它的节日闹钟id, uid为该用户的uid
     */
    public static String genFestivalAlarmId(String uid) {
        return genRegularlyId(uid, "festival");
    }
}
