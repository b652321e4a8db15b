/*
 * Bus listener that keeps the home contact tab in step with app-wide events. Closeness updates and
 * last-contact-time updates only redraw the adapter. Sync, create, refresh and contact-state
 * events reload the contacts. A basic-info update replaces one item through the presenter.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.text.TextUtils;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

class ContactBusListener implements BusEventListener<Object> {
	final HomeContactListFragment fragment;

	ContactBusListener(HomeContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(String eventName, Object eventData) {
		// Events that arrive before initPresenter has run are dropped.
		if (fragment.presenter != null) {
			if (TextUtils.equals("EVENT_CONTACT_CLOSELY_UPDATE", eventName)
					|| TextUtils.equals("EVENT_CONTACT_CLOSELY_UPDATE_SINGLE", eventName)) {
				fragment.refreshUi();
			} else if (eventName.equals("eventbus_message_refresh_index_data")
					|| eventName.equals("event_sync_finish")
					|| eventName.equals("eventbus_message_create_finish")
					|| eventName.equals("CONTACTS_STATE_CHANGED")) {
				fragment.loadContacts();
			} else if (eventName.equals("CONTACTTIMEUPDATETASK")) {
				// 处理联系人最后联系时间更新后通知刷新UI
				fragment.refreshUi();
			} else if (eventName.equals("event_basic_info_update")) {
				// Only a BasicInfoModel payload is applied; any other payload is ignored.
				if (eventData != null && eventData instanceof BasicInfoModel) {
					fragment.presenter.changeItemValue((BasicInfoModel) eventData);
				}
			}

		}
	}
}
