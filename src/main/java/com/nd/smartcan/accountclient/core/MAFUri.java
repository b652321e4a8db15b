package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * 各环境的 UC / CS 服务地址（以 "/" 结尾，调用方再拼版本号）。
 * 与 com.nd.rmpersonal.constant.Server 一样取自设置：主机为系统属性 rm.server.host（缺省 127.0.0.1），
 * 端口为 rm.server.port（缺省 18080），即这台机器上的替身服务器；每个环境一个路径，如 Product 的 UC 为 /uc/。
 */
public final class MAFUri {

    private MAFUri() {
    }

    private static String host(String service, UCEnv env) {
        String base = "http://" + System.getProperty("rm.server.host", "127.0.0.1") + ":"
                + System.getProperty("rm.server.port", "18080") + "/";
        return env == UCEnv.Product ? base + service + "/" : base + service + "-" + env.name().toLowerCase() + "/";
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
