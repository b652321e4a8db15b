/*
 * Hosts the upload binder for clients that bind to it. On creation it primes the session and
 * content helper singletons, then listens for session refresh broadcasts. The running flag is what
 * isServiceAlive reports to clients.
 */
package com.nd.rmpersonal.cs.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.cs.upload.ContentServiceHelper;

public class UploadService extends Service {

    public static final String TAG = "UploadService";
    /**
     * True only between onCreate and onDestroy; read by UploadServiceBinder.isServiceAlive.
     */
    boolean running = false;

    /**
     * One binder instance is shared by every client that binds.
     */
    private IUploadService.Stub binder =  new UploadServiceBinder(this);


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static final String ACTION_REFRESH_SESSION = "action_refresh_session";

    private BroadcastReceiver refreshReceiver = new SessionRefreshReceiver(this);


    @Override
    public void onCreate() {
        super.onCreate();
        SessionManager.getInstance().getSession(null);
        ContentServiceHelper.getInstance(this.getApplicationContext());
        //注册session刷新广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_SESSION);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(refreshReceiver, filter);

        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);

        running = false;
    }
}
