/*
 * Runs on the UI thread after ConvertDataTask: opens the main screen through LoginHelper, then
 * finishes the conversion activity.
 */
package com.nd.rmpersonal.ui.home.activity;

import com.nd.rmpersonal.ui.LoginHelper;

class ConvertDataNavigator implements Runnable {
    final ConvertDataTask task;

    ConvertDataNavigator(ConvertDataTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LoginHelper.goToMainActivity(task.activity, false);
        task.activity.finish();
    }
}
