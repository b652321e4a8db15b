/*
 * Opens the contact detail screen for a tapped row in the search results contact list.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActvity activity;

    ContactItemClickListener(SearchResultActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (id != -1L) {
            // The list header sits at position 0 and reports id -1, so it is skipped, and the real
            // rows map to adapter index i - 1.
            BasicInfoModel contact = activity.contactAdapter.getItem(i - 1);
            ContactsDetailActivity.launch(activity.context, contact.getId());
        }
    }
}
