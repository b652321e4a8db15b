/*
 * Confirm action of the delete-contact dialog on the contact search screen. It deletes the contact
 * through the DAO and removes it from the list. It sets the loading flag, so the back button later
 * posts a refresh event.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.content.DialogInterface;

import com.nd.rmpersonal.dao.model.BasicInfoModel;

class ContactSearchDeleteListener implements DialogInterface.OnClickListener {
    final ContactSearchPresenter presenter;
    final BasicInfoModel contact;

    ContactSearchDeleteListener(ContactSearchPresenter presenter, BasicInfoModel contact) {
        this.presenter = presenter;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        presenter.activity.service.deleteBasicInfoModel(contact);
        presenter.activity.adapter.removeItem(contact);
        presenter.activity.loading = true;
    }
}
