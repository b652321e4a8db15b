/*
 * Runs the full synchronous alarm pass when subscribed, then emits one null item and completes,
 * telling the subscriber that the pass is done.
 */
package com.nd.rmpersonal.alarm;

import rx.Observable;
import rx.Subscriber;

class AlarmStateOnSubscribe implements Observable.OnSubscribe<Object> {

    final AlarmStateManager outer;
    AlarmStateOnSubscribe(AlarmStateManager outer){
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
