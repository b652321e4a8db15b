/*
 * Builds the event's detail models from the editor activity when subscribed and emits them once,
 * then completes. The build always runs, but nothing is emitted if the subscriber has already
 * unsubscribed by the time it finishes.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.content.Context;

import com.nd.rmpersonal.ui.event.entities.EventDetailModels;

import rx.Observable;
import rx.Subscriber;

class DetailModelsLoader implements Observable.OnSubscribe<EventDetailModels> {
    final EventEditorActivity activity;
    final Context context;

    DetailModelsLoader(EventEditorActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void call(Subscriber<? super EventDetailModels> subscriber) {
        EventDetailModels result = activity.buildEventDetailModels(context);
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }
}
