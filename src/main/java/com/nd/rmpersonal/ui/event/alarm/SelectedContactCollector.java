/*
 * Marks a contact as selected when its id is in the picker's contacts collection, and adds its
 * item to a shared selected list. The model itself is always returned, so this works as a mapping
 * step.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.ArrayList;

import rx.functions.Func1;

class SelectedContactCollector implements Func1<StatusItemModel<BasicInfoModel>, StatusItemModel<BasicInfoModel>> {
    final SelectedContactsObservable picker;
    final ArrayList selected;

    SelectedContactCollector(SelectedContactsObservable picker, ArrayList selected) {
        this.picker = picker;
        this.selected = selected;
    }

    @Override
    public StatusItemModel<BasicInfoModel> call(StatusItemModel<BasicInfoModel> model) {
        // A null contacts collection selects nothing.
        if (picker.contacts != null && picker.contacts.contains(model.getItem().getId())) {
            this.selected.add(model.getItem());
            model.getStatus().setSelect(true);
        }
        return model;
    }
}
