/*
 * Flat-map step for the select list. It wraps each raw entity page in an Observable that converts
 * the page to HomeContactListData through the activity only when subscribed, on whatever thread
 * subscribes.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class EventSelectConvertFunc implements Func1<List<EntityObject>, Observable<List<HomeContactListData>>> {
    final EventSelectActivity activity;

    EventSelectConvertFunc(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<List<HomeContactListData>> call(List<EntityObject> list) {
        return Observable.create(new EventSelectConvertObservable(this, list));
    }
}
