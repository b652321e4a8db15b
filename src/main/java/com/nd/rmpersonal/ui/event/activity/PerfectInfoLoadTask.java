/*
 * Runs collectIncompleteContacts on the calling thread, and only then posts PerfectInfoUpdateTask
 * to the UI thread, so the update sees the filled lists.
 */
package com.nd.rmpersonal.ui.event.activity;

class PerfectInfoLoadTask implements Runnable {
    final PerfectInfoActivity activity;

    PerfectInfoLoadTask(PerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.collectIncompleteContacts();
        this.activity.runOnUiThread(new PerfectInfoUpdateTask(this));
    }
}
