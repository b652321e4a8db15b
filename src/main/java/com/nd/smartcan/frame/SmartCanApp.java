package com.nd.smartcan.frame;

import android.app.Application;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.util.NetWorkMonitor;

/**
 * Application of apps built on the framework. onCreate runs, on the main thread:
 * {@link #beforeCreate()} (the app picks settings before anything is created), the framework's
 * start (application context, network monitor, HTTP user agent), then
 * {@link #afterCreate()} where the app initialises AppFactory and its own parts.
 */
public class SmartCanApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        beforeCreate();
        initFramework();
        afterCreate();
    }

    protected void beforeCreate() {
    }

    protected void afterCreate() {
    }

    private void initFramework() {
        AppContextUtils.setContext(this);
        ClientResource.setDefaultUserAgent(ClientResourceUtils.getMafUserAgent(this));
        NetWorkMonitor.instance().start(this);
        // Components hear of connectivity changes through AppFactory's built-in event.
        NetWorkMonitor.instance().registerNetWorkStatusChangeInform(new NetWorkMonitor.INetWorkStatusChangeListener() {
            @Override
            public void onNetWorkChange(boolean isNetworkAvailable) {
                if (AppFactory.instance().isInited()) {
                    MapScriptable<String, Object> param = new MapScriptable<>();
                    param.put(ProtocolConstant.KEY_IS_NETWORK_CONNECTIVITY, isNetworkAvailable);
                    AppFactory.instance().triggerEvent(SmartCanApp.this,
                            "android.net.conn.CONNECTIVITY_CHANGE", param);
                }
            }
        });
    }
}
