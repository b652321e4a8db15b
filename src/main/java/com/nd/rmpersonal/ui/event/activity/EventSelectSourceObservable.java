/*
 * Deferred source for the next page. On subscribe it runs the activity's queryNextPage on the
 * subscribing thread, emits that list once and completes; nothing runs if the subscriber has
 * already unsubscribed.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.dao.model.EntityObject;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class EventSelectSourceObservable implements Observable.OnSubscribe<List<EntityObject>> {
    final EventSelectActivity activity;

    EventSelectSourceObservable(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super List<EntityObject>> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            List<EntityObject> rst = this.activity.queryNextPage();
            subscriber.onNext(rst);
            subscriber.onCompleted();
        }
    }
}
