/*
 * Presenter that lets the base class handle a select or a deselect, then refreshes the activity's
 * confirm count; a null selection counts as 0.
 */
package com.nd.rmpersonal.ui.common;

import android.view.View;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.event.widget.ContactsSelectorLayout;

class ContactSelectorPresenter extends ContactsSelectorLayout.Presenter {

    final ContactSelectorActivity activity;

    ContactSelectorPresenter(ContactSelectorActivity activity, ContactsSelectorLayout selectorLayout) {
        super(selectorLayout);
        this.activity = activity;
    }

    @Override
    protected void onItemClick(StatusItemModel<BasicInfoModel> item, View view) {
        super.onItemClick(item, view);
        // activity.presenter is this same object once the activity's initViews has assigned it.
        activity.updateEditBtn(activity.presenter.getSelectContacts() == null ? 0 : activity.presenter.getSelectContacts().size());
    }

    @Override
    protected void onContactCancelSelect(BasicInfoModel basicInfo) {
        super.onContactCancelSelect(basicInfo);
        activity.updateEditBtn(activity.presenter.getSelectContacts() == null ? 0 : activity.presenter.getSelectContacts().size());
    }

}
