/*
 * Starts NotificationService with no action for every broadcast it receives; the incoming action
 * is only logged.
 */
package com.nd.rmpersonal.alarm.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.rmpersonal.utils.Logger;

/**
 * 通知服务广播接收
 */
public class NotificationServiceLauncherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e(
                "ServiceLauncherReceiver"
                , "@@@@" + NotificationServiceLauncherReceiver.class.getSimpleName() + " receive action "
                        + intent.getAction());
        NotificationService.startService(context);
    }
}
