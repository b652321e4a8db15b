/*
 * Second pass of mergeContacts. For each contact in the new list it appends the status item
 * indexed under the same id, so results follow the new list's order and unmatched contacts are
 * dropped; it returns true for every element.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class ContactMatchFunc implements Func1<BasicInfoModel, Boolean> {
    final Map map;
    final List contacts;

    ContactMatchFunc(Map map, List contacts) {
        this.map = map;
        this.contacts = contacts;
    }

    public Boolean call(BasicInfoModel basicInfoModel) {
        String id = basicInfoModel.getId();
        if (this.map.containsKey(id)) {
            this.contacts.add((StatusItemModel) this.map.get(id));
        }
        return Boolean.valueOf(true);
    }
}
