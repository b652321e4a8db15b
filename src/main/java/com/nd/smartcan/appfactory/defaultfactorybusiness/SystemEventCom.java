/*
 * Component registered by AppFactory that only broadcasts login and logout events. All of its
 * component lifecycle and page methods are empty or return null. Its two send methods pass the
 * caller's context and parameters to AppFactory.triggerEvent under fixed event keys.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 系统事件组件：AppFactory 以固定 key 注册，用于向所有组件广播登录、登出事件
 */
public final class SystemEventCom extends ComponentBase {

    /**
     * Nothing to set up or release, since the component holds no state.
     */
    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context currentContext, PageUri pageUri) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }

    /**
     * This component has no pages, so page requests get null.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    /** 通知所有组件：已登录 */
    public void sentLoginEvent(Context context, MapScriptable param) {
        // Every component registered for this event key receives it through AppFactory.
        AppFactory.instance().triggerEvent(context, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, param);
    }

    /** 通知所有组件：已登出 */
    public void sentLogOutEvent(Context context, MapScriptable param) {
        AppFactory.instance().triggerEvent(context, ProtocolConstant.KEY_ADAPTER_LONIN_OUT_EVENT, param);
    }
}
