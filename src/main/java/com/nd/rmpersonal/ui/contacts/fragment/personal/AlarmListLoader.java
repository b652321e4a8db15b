/*
 * Loads the contact's alarm list from the fragment's alarm DAO when subscribed and emits it to the
 * subscriber as one onNext value.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.AlarmInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 加载提醒配置
 *
 */
class AlarmListLoader implements Observable.OnSubscribe<List<AlarmInfo>> {
    private final BirthInfoFragment fragment;

    AlarmListLoader(BirthInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<AlarmInfo>> subscriber) {
        // The first query argument is fixed at 0 and the query runs on the subscribing thread.
        subscriber.onNext(fragment.alarmDao().getAlarmList(0, fragment.contactId));
    }
}
