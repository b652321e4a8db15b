/*
 * Typed lookups on loosely typed maps, such as maps parsed from JSON, where a null map, a missing
 * key or a wrong type gives a default or null. It also converts Long values to strings in place,
 * recursing through nested maps and lists.
 */
package com.nd.smartcan.commons.util.language;

import java.util.List;
import java.util.Map;

/**
 * 从 JSON 解析出的 Map 中按键取值，缺省或类型不符时返回给定默认值。
 */
public final class MapHelper {

    private MapHelper() {
    }

    public static String getStringValueByKey(Map map, String key, String defaultValue) {
        Object value = map == null ? null : map.get(key);
        // Any non-null value is turned into text, so the number 5 becomes "5".
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static long getLongValueByKey(Map map, String key, long defaultValue) {
        Object value = map == null ? null : map.get(key);
        // Doubles are truncated, so 3.9 becomes 3.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Numeric text is parsed, so "12" gives 12, while "12a" or "" gives defaultValue.
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapByKey(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        // A value of any other type is treated like a missing key and gives null.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> getListByKey(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof List ? (List<Object>) value : null;
    }

    /** 就地把 Long 值（含嵌套 Map/List 内）转成字符串，避免 JS 端丢精度；返回同一个 Map。 */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> mapValueLongToString(Map<String, Object> map) {
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // setValue changes the map in place, so callers holding the map see the converted
                // values.
                entry.setValue(longToString(entry.getValue()));
            }
        }
        return map;
    }

    /** 就地转换列表中每个 Map，返回同一个列表。 */
    public static List<Map<String, Object>> listMapValueLongToString(List<Map<String, Object>> list) {
        if (list != null) {
            for (Map<String, Object> item : list) {
                mapValueLongToString(item);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Object longToString(Object value) {
        // Only Long is converted; an Integer stays a number, so the number 7 stays 7 while the
        // Long 7 becomes "7".
        if (value instanceof Long) {
            return String.valueOf(value);
        }
        if (value instanceof Map) {
            return mapValueLongToString((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                // List elements are replaced in place, so the list must allow set; an unmodifiable
                // list throws UnsupportedOperationException.
                list.set(i, longToString(list.get(i)));
            }
        }
        return value;
    }
}
