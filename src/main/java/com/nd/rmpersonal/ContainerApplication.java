/*
 * Application class that configures the platform at startup and signals when that setup is done.
 * beforeCreate selects the release server environment. afterCreate initializes AppFactory, selects
 * the production account environment, turns off debug logging, logs the analytics channel and key,
 * and then releases initLatch. Other threads call awaitInit to block until afterCreate has
 * finished.
 */
package com.nd.rmpersonal;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.utils.Logger;
import com.nd.rmpersonal.utils.LogDebugSwitch;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.frame.SmartCanApp;
import com.umeng.analytics.AnalyticsConfig;

import java.util.concurrent.CountDownLatch;

public final class ContainerApplication extends SmartCanApp {

    /**
     * One-shot latch: once counted down it stays open, so later awaitInit calls return at once.
     */
    private static CountDownLatch initLatch = new CountDownLatch(1);

    @Override
    protected void beforeCreate() {
        Server.setEnv(Server.Deploy.RELEASE);

    }

    @Override
    protected void afterCreate() {

        AppFactoryConfig.Builder builder = new AppFactoryConfig.Builder(this);
        AppFactoryConfig config = builder
                .build();
        AppFactory.instance().init(config);
        Log.e("ContainerApplication", "BuildConfig.APP_ENV:4");
        UCManager.getInstance().setEnv(UCEnv.Product);
        //日志控制
        Logger.setDebuggAble(false);
        LogDebugSwitch.setDebugable(false);
        
        logAnalyticsInfo(this);

        // The count-down comes last, so waiters resume only after all the setup above is done.
        if (initLatch.getCount() > 0) {
            initLatch.countDown();
        }
    }

    @Override
    public void onTerminate() {
        // AppFactory is torn down before the framework's own termination runs.
        AppFactory.instance().onDestroy();
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex needs the base context attached first, and must be installed before classes
        // from secondary dex files are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ProtocolUtils.configurationLocalChange(newConfig);
    }

    private static void logAnalyticsInfo(Context appContext) {
        Log.e("dj:", "channel:" + AnalyticsConfig.getChannel(appContext) + ",appkey:" + AnalyticsConfig.getAppkey(appContext));
    }

    public static void awaitInit(){
        try {
            // If the wait is interrupted, the exception is printed and the method returns even
            // though setup may not be finished. The interrupt flag is not restored.
            initLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
