/*
 * Writes the detail activity's basicInfo to the contact DAO and posts an EventBus2 event that says
 * whether it was an update or a new save.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.alarm.ContactDao;

class ContactSaver implements Runnable {
    final ContactsDetailActivity activity;

    ContactSaver(ContactsDetailActivity aContactsDetailActivity) {
        activity = aContactsDetailActivity;
    }

    @Override
    public void run() {
        // When no contact is loaded, nothing is written and no event is posted.
        if (activity.basicInfo != null) {
            ContactDao contactDbService = activity.getContactDBService();
            String contactId = activity.basicInfo.getId();
            // A non-empty id that the DAO already knows means an update, announced as
            // event_basic_info_update. An empty or unknown id falls through to a fresh save,
            // announced as CONTACTS_STATE_CHANGED.
            if (!TextUtils.isEmpty(contactId) && contactDbService.hasBasicInfoModel(contactId)) {
                contactDbService.updateBasicInfoModel(activity.basicInfo);
                EventBus2.postEvent("event_basic_info_update", activity.basicInfo);
            } else {
                contactDbService.saveBasicInfoModel(activity.basicInfo);
                EventBus2.postEvent("CONTACTS_STATE_CHANGED", activity.basicInfo);
            }
        }
    }
}
