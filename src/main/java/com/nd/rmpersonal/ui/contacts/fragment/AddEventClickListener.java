/*
 * Opens the event editor for the contact shown by the owning event fragment, passing that
 * contact's basic info as the editor's data.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.view.View;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.event.activity.EventEditorActivity;

import java.util.ArrayList;
import java.util.List;

class AddEventClickListener implements View.OnClickListener {
    final ContactDetailEventFragment fragment;

    AddEventClickListener(ContactDetailEventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The editor takes a list of contacts, but here it always holds exactly one entry, looked
        // up by the fragment's contactId.
        List<BasicInfoModel> data = new ArrayList<>();
        data.add(fragment.getContactDBService().getBasicInfoModel(fragment.contactId));
        EventEditorActivity.launch(fragment.getActivity(), data);
    }
}
