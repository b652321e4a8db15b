/*
 * Per-item mapper for AllContactsObservable. It marks a status item selected and records its
 * contact when that contact's id is in the preselected id map, and it returns the same item.
 */
package com.nd.rmpersonal.ui.event.alarm;

import android.support.v4.util.SimpleArrayMap;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.ArrayList;

import rx.functions.Func1;

class ContactSelectFunc implements Func1<StatusItemModel<BasicInfoModel>, StatusItemModel<BasicInfoModel>> {
    final AllContactsObservable parent;
    final SimpleArrayMap map;
    final ArrayList selected;

    ContactSelectFunc(AllContactsObservable parent, SimpleArrayMap map, ArrayList selected) {
        this.parent = parent;
        this.map = map;
        this.selected = selected;
    }

    public StatusItemModel<BasicInfoModel> call(StatusItemModel<BasicInfoModel> basicInfoModelStatusItemModel) {
        // When the parent was given no list, nothing is selected. Otherwise a match adds the
        // underlying model to selected and sets the status flag in place, changing the item that
        // asItemList returns.
        if (this.parent.contacts != null && this.map.containsKey(basicInfoModelStatusItemModel.getItem().getId())) {
            this.selected.add(basicInfoModelStatusItemModel.getItem());
            basicInfoModelStatusItemModel.getStatus().setSelect(true);
        }
        return basicInfoModelStatusItemModel;
    }
}
