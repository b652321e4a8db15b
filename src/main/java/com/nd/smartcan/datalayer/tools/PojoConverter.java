package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.commons.util.language.Json2Std;

import org.json.JSONObject;

import java.util.Map;

/**
 * Turns a row map into an entity; a String entity gets the row as JSON text.
 */
public final class PojoConverter {

    private PojoConverter() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T map2pojo(Map<String, Object> map, Class<T> cls) {
        if (map == null) {
            return null;
        }
        if (cls == String.class) {
            return (T) new JSONObject(map).toString();
        }
        return Json2Std.getObectMapper().convertValue(map, cls);
    }
}
