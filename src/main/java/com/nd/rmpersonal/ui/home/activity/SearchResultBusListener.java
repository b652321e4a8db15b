/*
 * Reacts to app-wide bus events while the search screen is registered, rerunning the matching
 * search so the lists follow creates, deletes and contact edits made elsewhere or by this screen's
 * own dialogs.
 */
package com.nd.rmpersonal.ui.home.activity;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

class SearchResultBusListener implements BusEventListener<Object> {
    final SearchResultActvity activity;

    SearchResultBusListener(SearchResultActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String event, Object data) {
        // Event creation and event deletion both restart the event list from the first page.
        if (event.equals("eventbus_message_create_finish")) {
            activity.offset = 0;
            activity.searchEvents(activity.keyword);
        } else if (event.equals("after_delete_event_to_refreshUI")) {
            activity.offset = 0;
            activity.searchEvents(activity.keyword);
        } else if (event.equals("after_delete_contact_to_refreshUI")) {
            activity.searchContacts(activity.keyword);
        } else if (event.equals("after_delete_contact_to_refreshUI_in_contact")) {
            // A contact deleted on the contact search screen also marks this screen's data as
            // changed, so cancelling posts an index refresh.
            activity.dataChanged = true;
            activity.searchContacts(activity.keyword);
        } else if (event.equals("event_basic_info_update")) {
            // Basic info updates patch the contact row in place without running a new query.
            if (data != null && data instanceof BasicInfoModel) {
                activity.contactAdapter.updateItem((BasicInfoModel) data);
                activity.contactAdapter.notifyDataSetChanged();
            }
        }
    }
}
