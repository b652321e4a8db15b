/*
 * Loads the contact named by contactId from the contact DAO into the activity, then posts
 * ContactDisplayUpdater to the UI thread. Any failure is printed and reported through
 * QueryErrorToast.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.dao.alarm.ContactDao;

class ContactLoader implements Runnable {
    final ContactsDetailActivity activity;

    ContactLoader(ContactsDetailActivity aContactsDetailActivity) {
        activity = aContactsDetailActivity;
    }

    @Override
    public void run() {
        try {
            ContactDao operator = activity.getContactDBService();
            activity.basicInfo = operator.getBasicInfoModel(activity.contactId);
            // Skips the UI update when the activity is already closing.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new ContactDisplayUpdater(this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.runOnUiThread(new QueryErrorToast(this));
        }
    }
}
