/*
 * Confirm action of the delete-event dialog. It deletes the event by id and removes it from the
 * adapter when one exists. It flags the data as changed and broadcasts the deletion before closing
 * the dialog.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.content.DialogInterface;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.EventModel;

class SearchEventDeleteListener implements DialogInterface.OnClickListener {
    final SearchResultActvity activity;
    final EventModel event;

    SearchEventDeleteListener(SearchResultActvity activity, EventModel event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.eventService.deleteEventModel(event.getId());
        if (activity.eventAdapter != null) {
            activity.eventAdapter.removeItem(event);
        }
        activity.dataChanged = true;
        // The screen's own bus listener answers this event by restarting the event search from
        // offset 0.
        EventBus2.postEvent("after_delete_event_to_refreshUI");
        activity.dialog.dismiss();
    }
}
