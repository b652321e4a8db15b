/*
 * Per-row callback that rewrites each row's selected flag from a membership test against a shared
 * contact list; contains walks that list and compares ids with equals, so a different model object
 * with the same id still counts as a match.
 */
package com.nd.rmpersonal.ui.event.widget;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.List;

import rx.functions.Func1;

/**
 * Marks a row selected when its contact is in the given list (matched by id), unselected
 * otherwise. Always continues the iteration.
 */
class SelectedContactMarker implements Func1<StatusItemModel<BasicInfoModel>, Boolean> {
    final ContactsSelectorLayout.Presenter presenter;
    final List<BasicInfoModel> selected;

    SelectedContactMarker(ContactsSelectorLayout.Presenter presenter, List<BasicInfoModel> selected) {
        this.presenter = presenter;
        this.selected = selected;
    }

    @Override
    public Boolean call(StatusItemModel<BasicInfoModel> item) {
        // Rows whose contact is null keep whatever flag they already had.
        if (item != null && item.getItem() != null) {
            item.getStatus().setSelect(contains(item.getItem().getId()));
        }
        return true;
    }

    /**
     * This is a linear scan, so marking n rows against m contacts costs up to n·m comparisons. A
     * null list, a null id or null entries never match, so a contact with a null id always ends up
     * unselected.
     */
    private boolean contains(String id) {
        if (selected == null || id == null) {
            return false;
        }
        for (BasicInfoModel model : selected) {
            if (model != null && id.equals(model.getId())) {
                return true;
            }
        }
        return false;
    }
}
