/*
 * Builds JSON reports of events and errors and sends them into the method-tracing pipeline. The
 * string overload of e wraps the message under "msg". The exception overload gathers response
 * headers, status and body, the stack trace and the request URL and headers. Both then reach the
 * map overload, which adds device info from getSysInfo, serializes everything with the shared
 * Jackson mapper, posts it through MethodTracer.methodTracing and also logs it at error level.
 * getSysInfo keeps one static cache: fixed fields are read once and changeable fields are
 * refreshed on each call.
 */
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 事件处理工具类
 */
public class EventUtil {

    public static final String TRACE_NAME = "appfactoryfile";

    /**
     * This is shared by every caller. It is read and written only inside the synchronized
     * getSysInfo.
     */
    private static Map<String, Object> sysInfoCache = null;

    /**
     * 获取APP的系统信息，不变的信息只在首次获取时缓存
     */
    public static synchronized Map<String, Object> getSysInfo(Context context) {

        // The fixed fields are read only on the first call. If that call passes a null context,
        // the cache is created without them and later calls never add them.
        if (sysInfoCache == null) {
            sysInfoCache = new HashMap<String, Object>();
            if (context != null) {
                sysInfoCache.put("appName", SystemInfoUtil.getAppName(context));
                sysInfoCache.put("model",
                        SystemInfoUtil.getModel());
                sysInfoCache.put("deviceId", Tools.getPhoneIMEIorESN(context));
                sysInfoCache.put("versionName", SystemInfoUtil.getVersionName(context));
                sysInfoCache.put("versionCode", SystemInfoUtil.getVersionCode(context));
            }

        }

        // These values can change, so they are refreshed on every call. The returned map is a
        // copy of the shared cache.
        sysInfoCache.put("defaultLanguage", SystemInfoUtil.getDefaultLanguage());
        sysInfoCache.put("ip", Tools.getHostIp());
        // Network type and availability need a context, so a null context leaves any earlier
        // values in place.
        if (context != null) {
            sysInfoCache.put("network", SystemInfoUtil.getNetworkTypeName(context));
            sysInfoCache.put("isNetworkAvailable", Tools.isNetworkAvailable(context));
        }
        return new HashMap<String, Object>(sysInfoCache);
    }

    /**
     * 从异常中获取响应信息（header、body）
     */
    public static Map<String, Object> getResponseFormException(Exception exception) {
        // This returns an empty map for a null exception or anything other than a
        // ResourceException. Unlike e, it records no status line.
        Map<String, Object> response = new HashMap<String, Object>();
        if (exception != null) {
            if (exception instanceof ResourceException) {
                if (exception.getCause() != null &&
                        exception.getCause() instanceof PerformException) {
                    PerformException performException = (PerformException) exception.getCause();
                    if (performException.getResponse() != null) {
                        response.put("header", Arrays.asList(performException.getResponse().getAllHeaders()));
                    }
                }
                ExtraErrorInfo extraErrorInfo = ((ResourceException) exception).getExtraErrorInfo();
                if (extraErrorInfo != null) {
                    response.put("body", extraErrorInfo.getJson());
                }
            }
        }
        return response;
    }

    /**
     * 错误事件上报
     */
    public static void e(Context context, String path, String name, Map<String, Object>
            content, Exception exception, ClientResource clientResource) {
        // Keys are filled in the order response, error, request, and then the caller's content is
        // added last. A caller key such as "error" therefore replaces the stack trace.
        Map<String, Object> contentAll = new HashMap<String, Object>();
        if (exception != null) {
            if (exception instanceof ResourceException) {
                Map<String, Object> response = new HashMap<String, Object>();
                if (exception.getCause() != null &&
                        exception.getCause() instanceof PerformException) {
                    PerformException performException = (PerformException) exception.getCause();
                    HttpResponse res = performException.getResponse();
                    if (res != null) {
                        response.put("header", Arrays.asList(res.getAllHeaders()));
                        response.put("status", res.getStatusLine());
                    }
                }
                ExtraErrorInfo extraErrorInfo = ((ResourceException) exception).getExtraErrorInfo();
                if (extraErrorInfo != null) {
                    response.put("body", extraErrorInfo.getJson());
                }
                contentAll.put("response", response);
            }
            // The stack trace is recorded for any non-null exception, not only for a
            // ResourceException.
            contentAll.put("error", Log.getStackTraceString(exception));
        }
        if (clientResource != null) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("url", clientResource.getURI());
            request.put("headers", clientResource.getHeader());
            contentAll.put("request", request);
        }

        if (content != null) {
            contentAll.putAll(content);
        }
        e(context, path, name, contentAll);
    }

    /**
     * 事件上报
     */
    public static void e(Context context, String path, String name, Map<String, Object>
            content) {
        // A null content map produces no trace event and no log line.
        if (content != null) {
            Map<String, Object> contentAll = new HashMap<String, Object>();
            // sysInfo goes in before the caller's entries, so a caller key named "sysInfo"
            // overrides the device info.
            contentAll.put("sysInfo", getSysInfo(context));
            contentAll.putAll(content);
            // When serialization fails, toJson returns an empty string, and that empty string is
            // still traced and logged.
            String jsonString = toJson(contentAll);
            MethodTracer.methodTracing(context, path, name, jsonString);
            Log.e(name, jsonString);
        }
    }

    /**
     * 消息上报
     */
    public static void e(Context context, String path, String name, String msg) {
        // For example, msg "timeout" becomes the map {msg=timeout} before sysInfo is added.
        Map<String, Object> content = new HashMap<String, Object>();
        content.put("msg", msg);
        e(context, path, name, content);
    }

    private static String toJson(Map<String, Object> map) {
        String jsonString = "";
        try {
            jsonString = Json2Std.getObectMapper().writeValueAsString(map);
        } catch (JsonProcessingException e) {
            Log.e("EventUtil", e.getMessage());
        }
        return jsonString;
    }
}
