/*
 * Per-contact step of the recent-contacts scan. It adds a contact from an event to the shared list
 * unless that contact is already known or the optional filter rejects it.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;

import rx.functions.Func1;

class ContactFilterFunc implements Func1<BasicInfoModel, Boolean> {
    final EventContactFilterFunc parent;
    final EventModel model;

    ContactFilterFunc(EventContactFilterFunc parent, EventModel model) {
        this.parent = parent;
        this.model = model;
    }

    public Boolean call(BasicInfoModel basicInfoModel) {
        // Contacts already in contactMap, including any the caller put there beforehand, are
        // skipped and do not count toward maxCount.
        if (this.parent.contactMap.containsKey(basicInfoModel.getId())) {
            return Boolean.valueOf(true);
        }
        if (this.parent.filter != null && !((Boolean) this.parent.filter.call(basicInfoModel)).booleanValue()) {
            return Boolean.valueOf(true);
        }
        // The contact object is stamped with the event's modify time before it is stored. The
        // method returns false once the list is full; for example, with maxCount 3 and 2 contacts
        // stored, this add makes 3 and returns false.
        basicInfoModel.setModifyTime(this.model.getModifyTime());
        this.parent.contactMap.put(basicInfoModel.getId(), basicInfoModel);
        this.parent.contacts.add(basicInfoModel);
        return this.parent.contacts.size() >= this.parent.maxCount ? Boolean.valueOf(false) : Boolean.valueOf(true);
    }
}
