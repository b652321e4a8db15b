/*
 * Wraps a Func0 so that each subscription calls it on the subscribing thread, emits its one
 * result, then completes. The function still runs when the subscriber is null or already
 * unsubscribed; only the emission is skipped.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

class Func0OnSubscribe<T> implements Observable.OnSubscribe<T> {
    final SubscriptionManager manager;
    final Func0 func;

    Func0OnSubscribe(SubscriptionManager manager, Func0 func) {
        this.manager = manager;
        this.func = func;
    }

    @Override
    public void call(Subscriber subscriber) {
        T result = (T) func.call();

        if ((subscriber != null) && !subscriber.isUnsubscribed()) {
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }
}
