package com.nd.smartcan.datalayer.manager;

import android.app.Application;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * SDK 的全局入口，给没有 Context 的 SDK 代码取得 Application。
 */
public final class SdkManager {

    private static final SdkManager sInstance = new SdkManager();

    private SdkManager() {
    }

    public static SdkManager sharedManager() {
        return sInstance;
    }

    /** 应用的 Application（由 AppContextUtils 持有，框架启动时设置）。 */
    public Application getApp() {
        return (Application) AppContextUtils.getContext();
    }
}
