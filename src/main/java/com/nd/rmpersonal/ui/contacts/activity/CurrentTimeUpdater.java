/*
 * Sets the blessing screen's date picker to a millisecond time that was fixed when this runnable
 * was constructed.
 */
package com.nd.rmpersonal.ui.contacts.activity;

class CurrentTimeUpdater implements Runnable {
    final ContactsBirthdayBlessActivity activity;
    final long timeMillis;

    CurrentTimeUpdater(ContactsBirthdayBlessActivity aContactsBirthdayBlessActivity, long aTimeMillis) {
        activity = aContactsBirthdayBlessActivity;
        timeMillis = aTimeMillis;
    }

    @Override
    public void run() {
        activity.datePicker.setCurrentTime(timeMillis);
    }
}
