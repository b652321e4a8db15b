package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * 各环境的 UC / CS 服务地址（以 "/" 结尾，调用方再拼版本号）。
 * 设置了系统属性 {@value #STANDIN_PROPERTY}（如 http://127.0.0.1:8123/）时，所有环境都指向这台机器上的替身服务器。
 */
public final class MAFUri {

    public static final String STANDIN_PROPERTY = "standin.url";

    private MAFUri() {
    }

    private static String standIn() {
        String url = System.getProperty(STANDIN_PROPERTY);
        if (url == null || url.length() == 0) {
            return null;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static String host(String service, UCEnv env) {
        String standIn = standIn();
        if (standIn != null) {
            return standIn + service + "/";
        }
        switch (env) {
            case Product:
                return "http://" + service + ".example/";
            case PartyHome:
                return "http://" + service + ".partyhome.example/";
            default:
                return "http://" + service + "." + env.name().toLowerCase() + ".example/";
        }
    }

    /**
     * 当前环境：由已绑定的 UC 地址反查，未绑定时为 Product
     */
    private static UCEnv currentEnv() {
        Object url = GlobalHttpConfig.getArgument("UCBaseUrl");
        if (url != null) {
            for (UCEnv env : UCEnv.values()) {
                if (url.toString().contains(getUcServerUrl(env))) {
                    return env;
                }
            }
        }
        return UCEnv.Product;
    }

    public static String getUcServerUrl() {
        return getUcServerUrl(currentEnv());
    }

    public static String getUcServerUrl(UCEnv env) {
        return host("uc", env);
    }

    public static String getCsSessionUrl() {
        return getCsSessionUrl(currentEnv());
    }

    public static String getCsSessionUrl(UCEnv env) {
        return host("cssession", env);
    }

    public static String getCsBaseUrl() {
        return getCsBaseUrl(currentEnv());
    }

    public static String getCsBaseUrl(UCEnv env) {
        return host("cs", env);
    }
}
