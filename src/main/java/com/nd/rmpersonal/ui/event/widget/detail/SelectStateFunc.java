/*
 * Sets a contact wrapper's selected flag to whether the wrapped BasicInfoModel is in the given
 * list. The check uses List.contains and so relies on the model's equals. It returns true in every
 * case.
 */
package com.nd.rmpersonal.ui.event.widget.detail;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.List;

import rx.functions.Func1;

class SelectStateFunc implements Func1<StatusItemModel<BasicInfoModel>, Boolean> {

    final HorizontalSelectableContactsView owner;
    final List selectedItems;

    SelectStateFunc(HorizontalSelectableContactsView owner, List selectedItems) {
        this.owner = owner;
        this.selectedItems = selectedItems;
    }

    @Override
    public Boolean call(StatusItemModel<BasicInfoModel> contactUserModel) {
        // Both branches write the flag, so items missing from the list are cleared rather than
        // left selected.
        if (selectedItems.contains(contactUserModel.getItem())) {
            contactUserModel.getStatus().setSelect(true);
        } else {
            contactUserModel.getStatus().setSelect(false);
        }
        return true;
    }
}
