/*
 * First pass of mergeContacts. It indexes status items by contact id into the shared map, keeping
 * the first item when an id repeats; for example, two items for id A leave the earlier one. It
 * returns true for every element.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.Map;

import rx.functions.Func1;

final class ContactStatusMapFunc implements Func1<StatusItemModel<BasicInfoModel>, Boolean> {
    final Map map;

    ContactStatusMapFunc(Map map) {
        this.map = map;
    }

    public Boolean call(StatusItemModel<BasicInfoModel> basicInfoModelStatusItemModel) {
        String id = basicInfoModelStatusItemModel.getItem().getId();
        if (!this.map.containsKey(id)) {
            this.map.put(id, basicInfoModelStatusItemModel);
        }
        return Boolean.valueOf(true);
    }
}
