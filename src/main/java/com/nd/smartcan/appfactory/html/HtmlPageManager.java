/*
 * Serves as the page handler for html resource requests by handing navigation to a page shower
 * held in the configuration. Only goPage does work: it forwards the target URI and context to
 * configuration.mIShowPageImp when one is set, and does nothing otherwise. Every other protocol
 * method has an empty body or returns a fixed null, false or empty array, so registration, event
 * and lifecycle calls have no effect here.
 */
package com.nd.smartcan.appfactory.html;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.List;

import org.json.JSONObject;

/**
 * 页面跳转组件 由于页面统一管理已经由外部管理，此处仅做为统一接口入口
 */
public final class HtmlPageManager implements IResourceProtocol {

    /**
     * 基本配置信息
     */
    private AppFactoryConfig configuration;

    /**
     * 构造
     * 
     * @param configuration
     */
    public HtmlPageManager(AppFactoryConfig configuration) {
        // The configuration must be non-null, because goPage reads its page shower field without
        // checking the configuration itself.
        this.configuration = configuration;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri destUri) {
        // Always null: no page object is built for html URIs.
        return null;
    }

    @Override
    public void goPage(Context context, PageUri destUri) {

        // The shower is read at call time, so one set on the configuration after construction is
        // still used.
        if (null != configuration.mIShowPageImp) {
            configuration.mIShowPageImp.goPage(destUri, context);
        }

    }

    @Override
    public void goPageForResult(PageUri destUri, ICallBackListener listener) {

    }

    @Override
    public boolean registerComponent(String strName, ComponentBase component) {

        // Registration is never accepted, and haveRegister likewise always answers false.
        return false;
    }

    @Override
    public boolean haveRegister(String strName) {

        return false;
    }

    @Override
    public void registerEvent(Context context, String strSource, String strSourceId, String strEventName) {

    }

    @Override
    public void registerEvent(Context context, String strSource, String strSourceId, String strEventName, boolean bSync) {

    }

    @Override
    public void triggerEvent(Context context, String strEventName, MapScriptable args) {

    }

    @Override
    public MapScriptable[] triggerEventSync(Context context, String strEventName, MapScriptable args) {

        // Synchronous triggers return a new zero-length array rather than null, so callers can
        // loop over the result without a null check.
        return new MapScriptable[0];
    }

    @Override
    public void triggerEventAsync(Context context, String strEventName, MapScriptable args) {

    }

    @Override
    public void initialize(List<ComponentEntry> entries, JSONObject jsonObject) {

    }

    @Override
    public void afterBuild(List<ComponentEntry> entries) {

    }

    @Override
    public void onDestroy() {

    }

}
