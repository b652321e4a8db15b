/*
 * Loads the alarms linked to the host view's birthday record and emits them as one list. The DAO
 * comes from ServiceFactory with the application context. The list goes to onNext only while the
 * subscriber is still subscribed, and onCompleted is never sent.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class AlarmListOnSubscribe implements Observable.OnSubscribe<List<AlarmInfo>> {

    final BasicInfoView host;

    AlarmListOnSubscribe(BasicInfoView host) {

        this.host = host;
    }

    @Override
    public void call(Subscriber<? super List<AlarmInfo>> subscriber) {

        AlarmInfoDao alarmInfoDao = ((AlarmInfoDao) ServiceFactory.getService(AppContextUtils
                .getContext(), ServiceFactory.SERVICE_ALARM));

        // host.contactInfo.birthdayInfo must be set before subscribing, or this throws
        // NullPointerException.
        List<AlarmInfo> alarmInfoList = alarmInfoDao.getAlarmList(0, host.contactInfo.birthdayInfo.getId());

        if (subscriber != null && !subscriber.isUnsubscribed()) {

            subscriber.onNext(alarmInfoList);
        }
    }
}
