/*
 * Middle stage of the event loading chain. It takes the raw entity list and returns an observable
 * that emits the list converted into rows, a function shape that suits flatMap.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class EventListMapper implements Func1<List<EntityObject>, Observable<List<HomeContactListData>>> {
    final ContactDetailEventFragment fragment;

    EventListMapper(ContactDetailEventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<List<HomeContactListData>> call(List<EntityObject> list) {
        return Observable.create(new EventListOnSubscribe(this, list));
    }
}
