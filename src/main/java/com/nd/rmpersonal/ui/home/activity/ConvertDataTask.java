/*
 * Runs the data service's local model version comparison for ConvertDataActivity, then, unless
 * that activity is finishing, posts ConvertDataNavigator to the UI thread.
 */
package com.nd.rmpersonal.ui.home.activity;

class ConvertDataTask implements Runnable {
    final ConvertDataActivity activity;

    ConvertDataTask(ConvertDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dataService.compareModelVersionLocal();
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new ConvertDataNavigator(this));
        }
    }
}
