/*
 * Started service that owns a NotificationHelper and dispatches each start intent by action: tick,
 * notification tap, dismiss, or bulk alarm-state update. Every start, whatever its action,
 * schedules the next tick alarm three minutes ahead, which keeps the service being restarted. The
 * bus listener is registered on create and unregistered on destroy, and the helper's flags are
 * loaded on create and saved on destroy.
 */
package com.nd.rmpersonal.alarm.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.ui.common.CRMAbstractService;
import com.nd.rmpersonal.utils.Logger;

import java.util.Calendar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通知服务。
 * 此服务监听多个事件并触发通知，批量更新AlarmInfo状态等
 */
public class NotificationService extends CRMAbstractService {

    public static final String EVENT_ENABLE_ALARM = "EVENT_ENABLE_ALARM";
    public static final String EVENT_CANCEL_ALARM = "EVENT_CANCEL_ALARM";

    /**
     * Built with this service; it only receives bus events between onCreate and onDestroy.
     */
    com.nd.android.commons.bus.BusEventListener receiver = new NotificationEventListener(this);

    /**
     * Created in onCreate; Android calls onCreate before onStartCommand, so scheduleTick can rely
     * on it.
     */
    NotificationHelper helper;

    public static final void startService(Context context) {
        startService(context, null, null);
    }

    /**
     * A null or empty action gives an intent that onStartCommand handles only by scheduling the
     * next tick.
     */
    public static final void startService(Context context, String action, Bundle extras) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.nd.android.commons.bus.EventBus2.registerReceiver(receiver);
        helper = new NotificationHelper(this.getApplicationContext());
        // Loads the flags an earlier instance saved in onDestroy.
        helper.updateNotifyStateFromDb();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("onStartCommand intent = " + intent);
        // Runs before the action check, so a null intent from a sticky restart still keeps the
        // tick chain going.
        scheduleTick();
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case NotificationHelper.ACTION_TIME_TICK:
                    break;
                case NotificationHelper.ACTION_READ_NOTIFICATION:
                    helper.dealReadNotification(intent);
                    break;
                case NotificationHelper.ACTION_DELE_NOTIFICATION:
                    helper.dealDeleNotification(intent);
                    break;
                case NotificationHelper.ACTION_UPDATE_ALARMINFO_STATE:
                    AlarmStateManager.getInstance().updateAllAlarmStateAsync();
                    break;
            }
        }
        // Passes START_STICKY in place of the incoming flags to the base class.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("onDestroy");
        com.nd.android.commons.bus.EventBus2.unregisterReceiver(receiver);
        helper.unregisterUpdateTimer();
        // Saves flags last, after the listener is removed, so no later event can change them
        // unsaved.
        helper.saveNotifyState2Db();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Targets now plus three minutes; with setWindow on KitKat and later, delivery can come up to
     * 30 s later. The fixed request code makes each call replace the previous tick.
     */
    private void scheduleTick() {
        // 3分钟后再次启动服务
        PendingIntent pi = helper.buildPendingIntent4StartService();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 3);
        helper.registerExactAlarm(pi, calendar.getTimeInMillis());
    }

    /**
     * 刷新提醒状态。异步执行。
     */
    final void refreshAlarmState() {
        newSubscription("refreshAlarmState"
                , Observable.create(new LatestAlarmTimeQuery(this))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LatestAlarmTimeCallback(this))
        );
    }
}
