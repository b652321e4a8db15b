/*
 * Serializes a map to JSON text with the mapper shared by Json2Std.
 */
package com.nd.smartcan.commons.util.language;

import java.io.IOException;
import java.util.Map;

/**
 * JSON 序列化工具。
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String map2jsonStr(Map<String, Object> map) throws IOException {
        return Json2Std.getObectMapper().writeValueAsString(map);
    }
}
