/*
 * Parses JSON object text into a plain Map through one shared Jackson ObjectMapper. The same
 * mapper is exposed for serialization elsewhere, so any configuration change affects every user of
 * it.
 */
package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

/**
 * JSON 文本转标准 Java 结构（Map/List）。共享的 ObjectMapper 忽略未知字段。
 */
public class Json2Std {

    /**
     * Unknown properties are ignored for every typed read that goes through this shared mapper.
     */
    private static final ObjectMapper sMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private Map<String, Object> mResultMap;

    /** 解析 JSON 对象文本；解析失败或为空时 getResultMap() 返回 null。 */
    @SuppressWarnings("unchecked")
    public Json2Std(String json) {
        if (json == null || json.length() == 0) {
            // Empty input leaves the map null, the same result as a parse failure.
            return;
        }
        try {
            mResultMap = sMapper.readValue(json, Map.class);
        } catch (IOException e) {
            mResultMap = null;
        }
    }

    public Map<String, Object> getResultMap() {
        return mResultMap;
    }

    public static ObjectMapper getObectMapper() {
        return sMapper;
    }
}
