package com.nd.smartcan.frame.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity and tells registered listeners whether a network is available each time
 * it changes. SmartCanApp starts it with the application context.
 */
public final class NetWorkMonitor {

    /** Told on the main thread after every connectivity change. */
    public interface INetWorkStatusChangeListener {
        void onNetWorkChange(boolean isNetworkAvailable);
    }

    private static final NetWorkMonitor INSTANCE = new NetWorkMonitor();

    private final List<INetWorkStatusChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;

    private NetWorkMonitor() {
    }

    public static NetWorkMonitor instance() {
        return INSTANCE;
    }

    /** Registers the connectivity receiver on the application context, once per application. */
    public synchronized void start(Context appContext) {
        Context app = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (app == context) {
            return;
        }
        context = app;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean available = getActiveNetwork() != null;
                for (INetWorkStatusChangeListener listener : listeners) {
                    listener.onNetWorkChange(available);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void registerNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Type of the connected network as ConnectivityManager numbers it (1 = WIFI), or -1 when none
     * is connected.
     */
    public int getCurrentType() {
        NetworkInfo info = getActiveNetwork();
        return info == null ? -1 : info.getType();
    }

    private NetworkInfo getActiveNetwork() {
        Context c = context != null ? context : AppContextUtils.getContext();
        if (c == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }
}
