/*
 * Marks a contact item as selected when it matches, by compareTo, any contact in the activity's
 * preselected list, and returns the same item object.
 */
package com.nd.rmpersonal.ui.common;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.Iterator;

import rx.functions.Func1;

class SelectedMarkFunc implements Func1<StatusItemModel<BasicInfoModel>, StatusItemModel<BasicInfoModel>> {

    final ContactsLoader loader;

    SelectedMarkFunc(ContactsLoader loader) {
        this.loader = loader;
    }

    @Override
    public StatusItemModel<BasicInfoModel> call(StatusItemModel<BasicInfoModel> basicInfoStatusItemModel) {
        // A null list marks nothing. The scan is linear for each item and stops at the first
        // match: 2 preselected contacts across 100 items means up to 200 comparisons.
        if (loader.activity.selectedContacts != null) {
            for (Iterator<BasicInfoModel> iterator = loader.activity.selectedContacts.iterator(); iterator.hasNext(); ) {
                if (iterator.next().compareTo(basicInfoStatusItemModel.getItem()) == 0) {
                    basicInfoStatusItemModel.getStatus().setSelect(true);
                    break;
                }
            }
        }
        return basicInfoStatusItemModel;
    }
}
