/*
 * Per-row callback that appends the row's contact to the shared list whenever both the row and its
 * contact are non-null, without looking at the row's selected state.
 */
package com.nd.rmpersonal.ui.event.widget;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.List;

import rx.functions.Func1;

/**
 * Collects the contact of each selected row into the given list. Always continues the iteration.
 */
class SelectModelCollector implements Func1<StatusItemModel<BasicInfoModel>, Boolean> {
    final ContactsSelectorLayout.Presenter presenter;
    final List<BasicInfoModel> models;

    SelectModelCollector(ContactsSelectorLayout.Presenter presenter, List<BasicInfoModel> models) {
        this.presenter = presenter;
        this.models = models;
    }

    @Override
    public Boolean call(StatusItemModel<BasicInfoModel> item) {
        if (item != null && item.getItem() != null) {
            // The list is not checked for duplicates, so a contact held by two rows is appended
            // twice, in iteration order.
            models.add(item.getItem());
        }
        return true;
    }
}
