/*
 * First stage of the event loading chain. On subscription it runs the fragment's event query,
 * emits the result once and completes, unless the subscriber has already unsubscribed.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import com.nd.rmpersonal.dao.model.EntityObject;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

//第一步：查询活动
class LoadEventsOnSubscribe implements Observable.OnSubscribe<List<EntityObject>> {
    final ContactDetailEventFragment fragment;

    LoadEventsOnSubscribe(ContactDetailEventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<EntityObject>> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(fragment.queryEvents());
            subscriber.onCompleted();
        }
    }
}
