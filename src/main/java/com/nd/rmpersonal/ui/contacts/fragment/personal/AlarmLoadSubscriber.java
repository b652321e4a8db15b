package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.AlarmInfo;

import java.util.List;

import rx.Subscriber;

/**
 * Receives the stored birthday alarms of the contact on the main thread: builds the reminder
 * options from them, remembers the selection as loaded (for the dirty check) and shows the
 * birthday. AlarmListLoader only ever emits onNext.
 */
class AlarmLoadSubscriber extends Subscriber<List<AlarmInfo>> {
    private final BirthInfoFragment fragment;

    AlarmLoadSubscriber(BirthInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List<AlarmInfo> alarmInfos) {
        fragment.alarmInfos = alarmInfos;
        fragment.loadAlarmOptions();
        fragment.originalAlarmInfoStr = fragment.getSelectedAlarmInfoStr();
        fragment.fillBirthdayDisplay();
    }
}
