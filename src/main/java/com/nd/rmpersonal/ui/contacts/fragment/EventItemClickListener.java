/*
 * Opens the detail screen for a tapped event row in the contact's event list. Rows of other types,
 * and events with an empty id, do nothing.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.event.activity.EventDetailActivity;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

class EventItemClickListener implements AdapterView.OnItemClickListener {
    final ContactDetailEventFragment fragment;

    EventItemClickListener(ContactDetailEventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentActivity activity = fragment.getActivity();
        // List positions run one ahead of adapter indexes, so position 1 reads adapter item 0.
        HomeContactListData data = fragment.eventAdapter.getItem(position - 1);
        if (data != null) {
            // Only the event case is handled; any other row type drops out of the switch.
            switch (data.type) {

                case HomeContactListData.TYPE_EVENT: {
                    // The row's payload is checked with instanceof before the cast, so a row of
                    // this type carrying anything else is ignored.
                    if (data.data != null && data.data instanceof EventModel) {
                        EventModel event = ((EventModel) data.data);
                        if (!TextUtils.isEmpty(event.getId()))
                            EventDetailActivity.launch(activity, event.getId());
                    }
                }
                break;

            }
        }
    }
}
