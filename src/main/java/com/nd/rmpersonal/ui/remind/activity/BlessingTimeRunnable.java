/*
 * Runnable that, when run, sets the blessing edit screen's date picker to the timestamp it was
 * given at construction.
 */
package com.nd.rmpersonal.ui.remind.activity;

class BlessingTimeRunnable implements Runnable {
    final BlessingEditActivity activity;

    final long time;

    BlessingTimeRunnable(BlessingEditActivity activity, long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        activity.datePicker.setCurrentTime(time);
    }
}
