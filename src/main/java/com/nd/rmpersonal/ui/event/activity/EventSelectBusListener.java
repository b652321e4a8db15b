/*
 * Event-bus listener for the select screen. The five refresh keys record an optional event id and
 * may reload the list, the locate key only records the id, and the close key finishes the
 * activity.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.android.commons.bus.BusEventListener;

class EventSelectBusListener implements BusEventListener {
    final EventSelectActivity activity;

    EventSelectBusListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String key, Object eventObj) {
        if ("syncEventObj".equals(key) || "eventbus_message_create_finish".equals(key) || "eventbus_message_refresh_index_data".equals(key) || "event_basic_info_update".equals(key) || "REFRESH_ALAM_INFO".equals(key)) {
            // Only a non-null String payload is taken as the pending event id; any other payload
            // leaves it unchanged.
            if (!(eventObj == null || !(eventObj instanceof String))) {
                this.activity.pendingEventId = (String) eventObj;
            }
            // The reload waits until a load has delivered data, because the subscribers set
            // scrolledToEvent in their onNext; until then the recorded id is used by that first
            // load.
            if (this.activity.scrolledToEvent) {
                this.activity.reloadList();
            }
        } else if ("event_home_event_list_locate".equals(key) && eventObj != null && (eventObj instanceof String)) {
            this.activity.pendingEventId = (String) eventObj;
        } else if ("event_select_activity_close".equals(key)) {
            this.activity.finish();
        }
    }
}
