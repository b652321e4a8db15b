/*
 * A long press on an event row asks the search screen to show its delete-event confirmation.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.dao.model.EventModel;

class EventItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SearchResultActvity activity;

    EventItemLongClickListener(SearchResultActvity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (id != -1L) {
            EventModel event = activity.eventAdapter.getItem(i - 1);
            // Only rows backed by an event with a non-empty id are handled; otherwise false is
            // returned, so the press is not consumed.
            if (event != null && !TextUtils.isEmpty(event.getId())) {
                activity.showDeleteEventDialog(event);
                return true;
            }
        }
        return false;
    }
}
