/*
 * Background service that records usage statistics. On creation it subscribes a
 * RecordEventListener to the record and logout events, builds the StatisticsRecorder that the
 * listener writes through, and records the start time off the main thread. The static helpers
 * start and stop it, and stopping through the helper records the end time first.
 */
package com.nd.rmpersonal.statistics.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.statistics.StatisticsRecorder;
import com.nd.rmpersonal.statistics.UsingTimeTracker;
import com.nd.rmpersonal.ui.common.CRMAbstractService;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 统计数据记录服务
 */
public class RecordService extends CRMAbstractService {
    /**
     * Read by RecordEventListener; it stays null until onCreate runs.
     */
    StatisticsRecorder recorder;
    private BusEventListener eventListener = new RecordEventListener(this);

    /**
     * 开启统计数据记录服务
     *
     * @param context 上下文
     */
    public static final void startService(Context context) {
        Logger.d("RecordService", "startService");
        Intent startMainIntent = new Intent(context, RecordService.class);
        // Lets the intent also match components of an app that is in the stopped state.
        startMainIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startService(startMainIntent);
    }

    /**
     * 停止统计数据记录服务
     *
     * @param context 上下文
     */
    public static final void stopService(Context context) {
        Logger.d("RecordService", "stopService");
        // Uses the application context from AppContextUtils rather than the caller's context, and
        // runs before the stop request is sent.
        UsingTimeTracker.recordEndTime(AppContextUtils.getContext());
        Intent syncService = new Intent(context, RecordService.class);
        context.stopService(syncService);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is used only in started mode.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus2.registerReceiver(eventListener, "EVENT_RECORD_DATA", "EVENT_LOGIN_OUT");
        recorder = new StatisticsRecorder(getApplicationContext());
        AsyncExecutor.executeMore(new RecordStartTask(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.unregisterReceiver(eventListener);
    }
}
