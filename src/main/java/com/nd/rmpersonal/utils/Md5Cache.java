/*
 * Process-wide, eagerly created singleton mapping names to MD5 strings held in a plain HashMap.
 * The first non-empty value stored for a name is kept.
 */
package com.nd.rmpersonal.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Md5Cache {

    private static Md5Cache instance = new Md5Cache();
    private Map<String, String> md5Map = new HashMap<>();

    private Md5Cache() {
    }

    public static Md5Cache getInstance() {
        return instance;
    }

    public void putMD5(String name, String md5) {
        // A later put is ignored while the stored value is non-empty; it is accepted only when the
        // name is absent or mapped to an empty value.
        if (TextUtils.isEmpty(md5Map.get(name))) {
            md5Map.put(name, md5);
        }
    }

    public String getMD5(String name) {
        return md5Map.get(name);
    }

}
