/*
 * Emits the fragment's conversion of the entity list into list rows once per subscription, then
 * completes.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

//第二步：将活动实体包装成列表用的实体
class EventListOnSubscribe implements Observable.OnSubscribe<List<HomeContactListData>> {
    /**
     * The mapper is held only to reach its fragment.
     */
    final EventListMapper mapper;
    final List<EntityObject> list;

    EventListOnSubscribe(EventListMapper mapper, List<EntityObject> list) {
        this.mapper = mapper;
        this.list = list;
    }

    @Override
    public void call(Subscriber<? super List<HomeContactListData>> subscriber) {
        // If the subscriber has already unsubscribed, neither the conversion nor onCompleted runs,
        // so nothing is emitted at all.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(mapper.fragment.toContactListData(list));
            subscriber.onCompleted();
        }
    }
}
