/*
 * Contract for one resource protocol handler. It covers component registration, event registration
 * and dispatch in fire-and-forget, synchronous and asynchronous forms, page navigation, and setup
 * from component entries plus the app configuration, followed by afterBuild and onDestroy.
 */
package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import org.json.JSONObject;

/**
 * 一种资源协议（如 cmp、html）的处理者：组件注册、事件注册与派发、页面跳转及生命周期
 */
public interface IResourceProtocol {

    boolean registerComponent(String key, ComponentBase component);

    boolean haveRegister(String key);

    void registerEvent(Context context, String event, String key, String method);

    void registerEvent(Context context, String event, String key, String method, boolean isSync);

    void triggerEvent(Context context, String event, MapScriptable param);

    /**
     * The synchronous trigger returns one result map per handler that answered.
     */
    MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param);

    void triggerEventAsync(Context context, String event, MapScriptable param);

    void goPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener listener);

    PageWrapper getPage(Context context, PageUri pageUri);

    void initialize(List<ComponentEntry> entries, JSONObject appConfig);

    void afterBuild(List<ComponentEntry> entries);

    void onDestroy();
}
