package com.nd.rmpersonal.alarm;

import rx.Observable;
import rx.Subscriber;

class AlarmStateOnSubscribe implements Observable.OnSubscribe<Object> {

    final AlarmManager2 outer;
    AlarmStateOnSubscribe(AlarmManager2 outer){
        super();
        this.outer = outer;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        outer.updateAllAlarmState();
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(null);
            subscriber.onCompleted();
        }
    }
}
