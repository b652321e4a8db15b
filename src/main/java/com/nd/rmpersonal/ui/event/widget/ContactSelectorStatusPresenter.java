package com.nd.rmpersonal.ui.event.widget;

import android.view.View;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;

/**
 * Row presenter of the contact selector: binds rows as the home list does, then lets the layout's
 * presenter add to the row and handle taps.
 */
class ContactSelectorStatusPresenter extends ContactItemView.StatusInfoPresenter {
    final ContactsSelectorLayout layout;

    ContactSelectorStatusPresenter(ContactsSelectorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void bindData(ContactItemView view, StatusItemModel<BasicInfoModel> model) {
        super.bindData(view, model);
        if (layout.presenter != null) {
            layout.presenter.addtionBindItemData(view, model);
        }
    }

    @Override
    protected void onItemClick(StatusItemModel<BasicInfoModel> model, View viewClick) {
        if (layout.presenter != null) {
            layout.presenter.onItemClick(model, viewClick);
        }
    }

    @Override
    protected boolean onItemLongClick(StatusItemModel<BasicInfoModel> model, View viewClick) {
        return layout.presenter != null && layout.presenter.onItemLongClick(model, viewClick);
    }
}
