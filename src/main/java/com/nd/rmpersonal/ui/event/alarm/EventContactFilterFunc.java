/*
 * Per-event step of the recent-contacts scan. It runs ContactFilterFunc over the event's contact
 * persons, sharing this object's map, optional filter, result list and maxCount. It returns false
 * once the list holds maxCount or more contacts and true otherwise. The map and list are the
 * caller's own objects, changed in place.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class EventContactFilterFunc implements Func1<EventModel, Boolean> {
    final Map contactMap;
    final Func1 filter;
    final List contacts;
    final int maxCount;

    EventContactFilterFunc(Map contactMap, Func1 filter, List contacts, int maxCount) {
        this.contactMap = contactMap;
        this.filter = filter;
        this.contacts = contacts;
        this.maxCount = maxCount;
    }

    public Boolean call(EventModel eventModel) {
        CollectionUtils.iteratorOperator(eventModel.getContactPersons(), new ContactFilterFunc(this, eventModel));
        return this.contacts.size() >= this.maxCount ? Boolean.valueOf(false) : Boolean.valueOf(true);
    }
}
