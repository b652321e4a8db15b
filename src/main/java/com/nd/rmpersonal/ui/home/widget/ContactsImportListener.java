/*
 * Refreshes the sliding menu's adapter when the bus reports a change in contacts import status.
 * Every other event flag is ignored, and so is a menu whose adapter is still null.
 */
package com.nd.rmpersonal.ui.home.widget;

import com.nd.android.commons.bus.BusEventListener;

/**
 * 通讯录导入状态变化监听
 */
class ContactsImportListener implements BusEventListener {
    final MainSlidingMenu menu;

    ContactsImportListener(MainSlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onEvent(String eventFlag, Object obj) {
        if ("event_user_info_contacts_import_status_changed".equals(eventFlag)) {
            if (menu.menuAdapter != null) {
                menu.menuAdapter.notifyDataSetChanged();
            }
        }
    }
}
