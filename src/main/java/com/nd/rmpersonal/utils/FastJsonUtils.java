/*
 * Wraps fastjson with fallbacks. Null or empty input gives null, a fresh instance or an empty list
 * instead of a parse attempt.
 */
package com.nd.rmpersonal.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;

public class FastJsonUtils {

    public static String toJson(Object obj) {

        if (obj == null)
            return null;
        // Strings are returned as they are, not quoted as JSON strings.
        if (obj instanceof String)
            return obj.toString();

        // Null lists are written as [] and null strings as "", not as null.
        return JSON.toJSONString(obj, SerializerFeature.WriteNullListAsEmpty,
                SerializerFeature.WriteNullStringAsEmpty);
    }

    public static <T> T parseObj(String string, Class<T> clazz) {

        try {
            if (TextUtils.isEmpty(string)) {
                // Empty input gives an object built by the class's no-argument constructor. Any
                // failure, in instantiation or in parsing, returns null.
                return clazz.newInstance();
            }
            return JSON.parseObject(string, clazz);
        } catch (InstantiationException e) {
            Log.e("jacksonUtil", e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("jacksonUtil", e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> List<T> parseList(String string, Class<T> clazz) {

        List<T> list = null;

        // Empty input gives an empty list, while a parse failure is swallowed and returns null.
        if (TextUtils.isEmpty(string)) {
            list = new ArrayList<T>();
        }else{
            try {
                list = JSON.parseArray(string, clazz);
            } catch (Exception e) {
            }
        }
        return list;
    }
}
