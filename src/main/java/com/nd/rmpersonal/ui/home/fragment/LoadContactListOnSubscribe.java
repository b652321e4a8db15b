/*
 * Loads one page of entities from the fragment synchronously on the subscribing thread and emits
 * it as a single item before completing.
 */
package com.nd.rmpersonal.ui.home.fragment;

import com.nd.rmpersonal.dao.model.EntityObject;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class LoadContactListOnSubscribe implements Observable.OnSubscribe<List<EntityObject>> {
    final HomeEventListFragment fragment;

    LoadContactListOnSubscribe(HomeEventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<EntityObject>> subscriber) {
        // No page is loaded when the subscriber has already unsubscribed.
        if (!subscriber.isUnsubscribed()) {
            List<EntityObject> remindList = fragment.loadEventPage();
            subscriber.onNext(remindList);
            subscriber.onCompleted();
        }
    }
}
