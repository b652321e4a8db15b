/*
 * Receives the nearest alarm time, arms the helper's update timer for that time, then shows the
 * notification. An error is only logged, so on that run no timer is armed and nothing is shown.
 */
package com.nd.rmpersonal.alarm.notification;

import com.nd.rmpersonal.alarm.TimeUnitConverter;
import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.dao.model.CrmTimeUnit;
import com.nd.rmpersonal.utils.Logger;

import rx.Subscriber;

/**
 * 在最近的提醒时间安排下一次状态更新，并发出当前已到时间的通知
 */
final class LatestAlarmTimeCallback extends Subscriber<CrmTime> {

    final NotificationService service;

    LatestAlarmTimeCallback(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("LatestAlarmTimeCallback", "refresh alarm state failed: " + e);
    }

    @Override
    public void onNext(CrmTime time) {
        // When notifications are off, the incoming time is dropped: no timer is armed and no
        // notification is shown.
        if (!service.helper.isEnableNoti()) {
            return;
        }
        // A null time skips arming the timer, but the notification is still shown.
        if (time != null) {
            service.helper.registerUpdateTimer(TimeUnitConverter.toUnitValue(CrmTimeUnit.MILLISECONDS, time));
        }
        service.helper.showNotification();
    }
}
