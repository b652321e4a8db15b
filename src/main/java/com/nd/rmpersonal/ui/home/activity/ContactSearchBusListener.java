/*
 * Keeps the contact search list current when basic info changes elsewhere: on the update event
 * with a BasicInfoModel payload, it passes the model to the adapter's updateItem and redraws the
 * list.
 */
package com.nd.rmpersonal.ui.home.activity;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

class ContactSearchBusListener implements BusEventListener<Object> {
    final ContactSearchActvity activity;

    ContactSearchBusListener(ContactSearchActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String event, Object data) {
        if (event.equals("event_basic_info_update")) {
            if (data != null && data instanceof BasicInfoModel) {
                activity.adapter.updateItem((BasicInfoModel) data);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
