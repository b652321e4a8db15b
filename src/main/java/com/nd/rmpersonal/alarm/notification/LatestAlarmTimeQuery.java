/*
 * Rx source that synchronously computes the nearest alarm time over the alarm list fetched from
 * the alarm service. It emits that time once and then completes.
 */
package com.nd.rmpersonal.alarm.notification;

import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.alarm.model.CrmTime;

import rx.Observable;
import rx.Subscriber;

/**
 * 找出所有提醒中最近的下次提醒时间(最迟为明天0点)
 */
final class LatestAlarmTimeQuery implements Observable.OnSubscribe<CrmTime> {

    final NotificationService service;

    LatestAlarmTimeQuery(NotificationService service) {
        this.service = service;
    }

    @Override
    public void call(Subscriber<? super CrmTime> subscriber) {
        AlarmStateManager manager = AlarmStateManager.getInstance();
        CrmTime time = manager.getLatestAlarmTime(manager.getAlarmService().getOnlyAlarmList(-1, -1));
        // A null or unsubscribed subscriber receives nothing. A null time is still emitted
        // unchanged, followed by completion.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(time);
            subscriber.onCompleted();
        }
    }
}
