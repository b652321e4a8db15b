/*
 * Row check run against the selector's contact rows: on the first row whose contact id equals the
 * given id, it swaps in the new contact and returns false; any other row returns true.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import rx.functions.Func1;

/**
 * Replaces the contact of the row with the given id, then stops the iteration.
 */
class ContactItemUpdater implements Func1<StatusItemModel<BasicInfoModel>, Boolean> {
    final ContactsSelectorLayout.Presenter presenter;
    final String id;
    final BasicInfoModel item;

    ContactItemUpdater(ContactsSelectorLayout.Presenter presenter, String id, BasicInfoModel item) {
        this.presenter = presenter;
        this.id = id;
        this.item = item;
    }

    @Override
    public Boolean call(StatusItemModel<BasicInfoModel> model) {
        // Null rows and rows without a contact never match; TextUtils.equals also counts two null
        // ids as equal.
        if (model != null && model.getItem() != null && TextUtils.equals(id, model.getItem().getId())) {
            model.setItem(item);
            return false;
        }
        return true;
    }
}
