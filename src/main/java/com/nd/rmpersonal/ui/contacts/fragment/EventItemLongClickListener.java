/*
 * Long-press handler for the event list that asks the fragment to delete the pressed event. It
 * returns true, consuming the press, only when a deletion was started.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

class EventItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactDetailEventFragment fragment;

    EventItemLongClickListener(ContactDetailEventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same one-position shift as the item click, so position 1 reads adapter item 0.
        HomeContactListData data = fragment.eventAdapter.getItem(position - 1);
        if (data == null)
            return false;
        // Only rows of type 32 that carry an event with a non-empty id qualify; everything else
        // returns false, so the press is left unconsumed.
        if (32 == data.type) {
            if (data.data != null && data.data instanceof EventModel) {
                EventModel event = ((EventModel) data.data);
                if (!TextUtils.isEmpty(event.getId())) {
                    fragment.deleteEvent(event.getId());
                    return true;
                }
            }
        }
        return false;
    }
}
