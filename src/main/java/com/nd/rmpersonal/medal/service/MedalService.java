/*
 * Android service that runs medal tracking. On creation it registers a listener for five bus
 * events and takes the shared MedalManager instance. It also starts a MedalSync that downloads
 * medal data and then uploads local medals. Events reaching the listener call back into the
 * package-private medalManager field and into refreshMedals and releaseManager. On destruction the
 * service releases the manager and unregisters the same listener object.
 */
package com.nd.rmpersonal.medal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.medal.count.MedalManager;
import com.nd.rmpersonal.medal.sync.MedalSync;
import com.nd.rmpersonal.utils.Logger;

public class MedalService extends Service {


    public static final String MEDAL_SERVICE_MEDLA_INIT = "medal_service_medla_init";
    public static final String MEDAL_SERVICE_LOGIN_OUT = "medal_service_login_out";
    public static final String MEDAL_SERVICE_NEW_EVENT = "medal_service_new_event";
    public static final String MEDAL_SERVICE_NEW_CONTACT_IMPORT = "medal_service_new_contact_import";
    public static final String MEDAL_SERVICE_NEW_CONTACT = "medal_service_new_contact";

    /**
     * Built in the field initializer, so one listener instance exists before onCreate registers
     * it, and that same instance is later passed to unregisterReceiver.
     */
    private BusEventListener eventListener = new MedalEventListener(this);

    MedalManager medalManager;
    private MedalSync medalDataManager;

    public static void startService(Context context) {
        Intent intent = new Intent(context, MedalService.class);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent also match a package that is in the
        // stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, MedalService.class);
        context.stopService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started and stopped.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the listener for the five event names declared above; events with any other
        // name never reach it.
        EventBus2.registerReceiver(eventListener, new String[]{MEDAL_SERVICE_MEDLA_INIT,
                MEDAL_SERVICE_LOGIN_OUT,
                MEDAL_SERVICE_NEW_EVENT,
                MEDAL_SERVICE_NEW_CONTACT_IMPORT,
                MEDAL_SERVICE_NEW_CONTACT});
        initManagers();
    }

    private void initManagers() {
        medalManager = MedalManager.getInstance(getApplicationContext());
        medalDataManager = new MedalSync();
        // 去后台拿数据
        medalDataManager.getDataFromNet(getApplicationContext());
        // 再把本地的同步上去
        medalDataManager.postUserMedals(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("MedalService","onDestroy");
        releaseManager();
        EventBus2.unregisterReceiver(eventListener);
    }

    final void refreshMedals() {
        medalManager.refreshMedalModels();
    }

    final void releaseManager() {
        // Clears the instance held by MedalManager; this service's own medalManager field is not
        // reset here.
        MedalManager.releaseInstance();
    }
}
