/*
 * Moves the blessing screen's date picker to the first millisecond of the day given by the
 * activity's initialDate. The array is read when the runnable runs and must have at least three
 * elements.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.utils.DateUtils;

class DayStartTimeUpdater implements Runnable {
    final ContactsBirthdayBlessActivity activity;

    DayStartTimeUpdater(ContactsBirthdayBlessActivity aContactsBirthdayBlessActivity) {
        activity = aContactsBirthdayBlessActivity;
    }

    @Override
    public void run() {
        activity.datePicker.setCurrentTime(DateUtils.getFirstMilliSecendOfDay(activity.initialDate[0], activity.initialDate[1], activity.initialDate[2]));
    }
}
