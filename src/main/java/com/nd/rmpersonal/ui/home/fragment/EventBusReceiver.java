/*
 * Listens on the app event bus for the home event list. It stores an event id to scroll to after
 * the next load, and for refresh-type events it schedules a delayed reload.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.os.Handler;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.utils.Logger;

class EventBusReceiver implements BusEventListener {
    final HomeEventListFragment fragment;

    EventBusReceiver(HomeEventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String event, Object data) {
        if ("syncEventObj".equals(event) || "eventbus_message_create_finish".equals(event) ||
                "eventbus_message_refresh_index_data".equals(event) || "event_basic_info_update".equals(event)
                || "REFRESH_ALAM_INFO".equals(event)) {// 有新事件添加，刷新UI
            // Only a String payload replaces the stored id; any other payload keeps the previous
            // one.
            if (data != null && data instanceof String) {
                fragment.locateEventId = (String) data;
            }

            // loadingMore is set true only by the load subscribers once a load has delivered rows,
            // so refresh events before the first load are ignored; the 1500 ms delay runs on the
            // calling thread's Looper.
            if (fragment.loadingMore) {
                Logger.d("HomeEventListFragment", "Event Rcv, loadListDataAsync");
                new Handler().postDelayed(new ReloadListRunnable(this), 1500);
            }
        } else if ("event_home_event_list_locate".equals(event)) {
            if (data != null && data instanceof String) {
                fragment.locateEventId = (String) data;
            }
        }
    }
}
