/*
 * Runs saveSelection on the io thread, ignores its return value, and emits true once if still
 * subscribed, then completes.
 */
package com.nd.rmpersonal.ui.audio.activity;

import rx.Observable;
import rx.Subscriber;

class UpdateDataOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final ShortCutTitleBarListener listener;

    UpdateDataOnSubscribe(ShortCutTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        listener.activity.saveSelection();

        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(true);
        }
        subscriber.onCompleted();
    }
}
