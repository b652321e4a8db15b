/*
 * Maps each incoming entity list to a new Observable wrapping a ConvertListDataOnSubscribe, so the
 * conversion runs only when that Observable is subscribed and on whatever thread subscribes, not
 * when this function is called.
 */
package com.nd.rmpersonal.ui.home.fragment;

import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class ConvertToListDataFunc implements Func1<List<EntityObject>, Observable<List<HomeContactListData>>> {
    final HomeEventListFragment fragment;

    ConvertToListDataFunc(HomeEventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<List<HomeContactListData>> call(List<EntityObject> list) {
        return Observable.create(new ConvertListDataOnSubscribe(this, list));
    }
}
