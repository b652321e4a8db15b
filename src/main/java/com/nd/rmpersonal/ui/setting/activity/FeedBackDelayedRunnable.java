/*
 * When run, this reports a successful feedback submission to the feedback activity.
 */
package com.nd.rmpersonal.ui.setting.activity;

class FeedBackDelayedRunnable implements Runnable {
    final FeedBackActivity activity;

    FeedBackDelayedRunnable(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onSubmitSuccess();
    }
}
