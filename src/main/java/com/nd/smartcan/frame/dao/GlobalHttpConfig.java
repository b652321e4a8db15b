/*
 * Keeps a local copy of the global URL arguments and mirrors each change into ClientResource, so
 * getArgument can read back what was bound.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局 URL 参数表：${key} 占位符的值，所有 ClientResource 在拼 URL 时使用
 */
public final class GlobalHttpConfig {

    private static final Map<String, Object> sArguments = new ConcurrentHashMap<String, Object>();

    private GlobalHttpConfig() {
    }

    public static void bindArgument(String key, Object value) {
        // Null or empty keys are ignored; ConcurrentHashMap rejects null keys and values.
        if (key == null || key.length() == 0) {
            return;
        }
        // A null value unbinds the key in both places instead of storing null.
        if (value == null) {
            sArguments.remove(key);
            ClientResource.delbindGlobalArgument(key);
        } else {
            sArguments.put(key, value);
            ClientResource.bindGlobalArgument(key, value);
        }
    }

    public static Object getArgument(String key) {
        // Checked here because ConcurrentHashMap.get throws on a null key.
        return key == null ? null : sArguments.get(key);
    }
}
