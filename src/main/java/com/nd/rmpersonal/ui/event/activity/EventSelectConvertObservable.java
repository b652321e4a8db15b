/*
 * Deferred conversion of one entity page into list rows through the activity's toContactListData,
 * emitting the single result and then completing.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class EventSelectConvertObservable implements Observable.OnSubscribe<List<HomeContactListData>> {
    final EventSelectConvertFunc parent;
    final List list;

    EventSelectConvertObservable(EventSelectConvertFunc parent, List list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public void call(Subscriber<? super List<HomeContactListData>> subscriber) {
        // When the subscriber has already unsubscribed, the conversion does not run and neither
        // onNext nor onCompleted is sent.
        if (!subscriber.isUnsubscribed()) {
            List<HomeContactListData> rst = this.parent.activity.toContactListData(this.list);
            subscriber.onNext(rst);
            subscriber.onCompleted();
        }
    }
}
