/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, 6.x), which is not on Maven Central.
 * Keeps the app key of each platform; a platform without a key cannot share.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String> KEYS = new EnumMap<>(SHARE_MEDIA.class);

    public static void setQQZone(String key, String secret) {
        KEYS.put(SHARE_MEDIA.QQ, key);
        KEYS.put(SHARE_MEDIA.QZONE, key);
    }

    public static void setWeixin(String key, String secret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, key);
        KEYS.put(SHARE_MEDIA.WEIXIN_CIRCLE, key);
    }

    public static void setSinaWeibo(String key, String secret) {
        KEYS.put(SHARE_MEDIA.SINA, key);
    }

    static String getKey(SHARE_MEDIA platform) {
        return KEYS.get(platform);
    }
}
