/*
 * Converts a captured list of entities into home list rows through the fragment's toListItems when
 * an Observable built on it is subscribed, emitting the rows once and then completing.
 */
package com.nd.rmpersonal.ui.home.fragment;

import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ConvertListDataOnSubscribe implements Observable.OnSubscribe<List<HomeContactListData>> {
    final ConvertToListDataFunc function;
    final List list;

    ConvertListDataOnSubscribe(ConvertToListDataFunc function, List list) {
        this.function = function;
        this.list = list;
    }

    @Override
    public void call(Subscriber<? super List<HomeContactListData>> subscriber) {
        // If the subscriber has already unsubscribed, no conversion is run and nothing is emitted.
        if (!subscriber.isUnsubscribed()) {
            List<HomeContactListData> listItems = function.fragment.toListItems(list);
            ((Subscriber) subscriber).onNext(listItems);
            subscriber.onCompleted();
        }
    }
}
