/*
 * Builds the fragment's remind list synchronously on the subscribing thread and emits it as one
 * item followed by completion; nothing is built if the subscriber has already unsubscribed.
 */
package com.nd.rmpersonal.ui.home.fragment;

import com.nd.rmpersonal.dao.model.EntityObject;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class LoadEventListOnSubscribe implements Observable.OnSubscribe<List<EntityObject>> {

    final HomeEventListFragment fragment;

    LoadEventListOnSubscribe(HomeEventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<EntityObject>> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            List<EntityObject> remindList = fragment.buildRemindList();
            subscriber.onNext(remindList);
            subscriber.onCompleted();
        }
    }
}
