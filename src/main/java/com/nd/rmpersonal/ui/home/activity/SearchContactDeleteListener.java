/*
 * Confirm action of the delete-contact dialog on the search results screen. It deletes the contact
 * through the contact DAO and drops it from the adapter. It marks the data as changed, so cancel
 * later posts an index refresh, and it broadcasts the deletion.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.content.DialogInterface;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

class SearchContactDeleteListener implements DialogInterface.OnClickListener {
    final SearchResultContactPresenter presenter;
    final BasicInfoModel contact;

    SearchContactDeleteListener(SearchResultContactPresenter presenter, BasicInfoModel contact) {
        this.presenter = presenter;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        presenter.activity.contactService.deleteBasicInfoModel(contact);
        presenter.activity.contactAdapter.removeItem(contact);
        presenter.activity.dataChanged = true;
        // SearchResultBusListener also receives this event and reruns the contact search with the
        // current keyword.
        EventBus2.postEvent("after_delete_contact_to_refreshUI");
    }
}
