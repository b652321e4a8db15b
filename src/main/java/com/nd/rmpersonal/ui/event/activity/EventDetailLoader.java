package com.nd.rmpersonal.ui.event.activity;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits one detail built from activity.eventId, then completes. Nothing is emitted if the
 * subscriber is already unsubscribed. Exceptions are printed and passed to onError.
 */
class EventDetailLoader implements Observable.OnSubscribe<EventDetailActivity.EventDetailData> {
    final EventDetailActivity activity;

    EventDetailLoader(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super EventDetailActivity.EventDetailData> subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(activity.buildDetail(activity.eventId));
                subscriber.onCompleted();
            }
        }catch (Exception e){
            e.printStackTrace();
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(e);
            }
        }
    }
}
