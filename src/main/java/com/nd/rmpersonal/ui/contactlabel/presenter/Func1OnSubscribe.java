/*
 * Like Func0OnSubscribe but with an argument. Each subscription calls func with the arg captured
 * at construction, emits the one result and completes, unless the subscriber is null or
 * unsubscribed.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

class Func1OnSubscribe<R, T> implements Observable.OnSubscribe<T> {
    final SubscriptionManager manager;
    final Func1 func;
    final R arg;

    Func1OnSubscribe(SubscriptionManager manager, Func1 func, R arg) {
        this.manager = manager;
        this.func = func;
        this.arg = arg;
    }

    @Override
    public void call(Subscriber subscriber) {
        // The same arg is reused on every subscription, so subscribing again repeats the call with
        // it.
        T result = (T) func.call(arg);

        if ((subscriber != null) && !subscriber.isUnsubscribed()) {
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }
}
