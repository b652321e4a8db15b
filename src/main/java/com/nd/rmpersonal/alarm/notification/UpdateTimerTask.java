/*
 * When the timer fires, only starts the asynchronous recalculation of all alarm states on the
 * shared AlarmStateManager, then returns without waiting.
 */
package com.nd.rmpersonal.alarm.notification;

import com.nd.rmpersonal.alarm.AlarmStateManager;

import java.util.TimerTask;

/**
 * 到了最近的提醒时间：重新计算所有提醒的状态，计算完成后服务会刷新通知
 */
final class UpdateTimerTask extends TimerTask {

    final NotificationHelper helper;

    UpdateTimerTask(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        AlarmStateManager.getInstance().updateAllAlarmStateAsync();
    }
}
