/*
 * Timeout task for LoginActivity that undoes the loading state: it removes the overlay, clears
 * loginInProgress, posts the dialog dismissal to the UI thread and resets loadingStartTime to 0.
 */
package com.nd.rmpersonal.ui.login.activity;

class LoginTimeoutTask implements Runnable {
    final LoginActivity activity;
    LoginTimeoutTask(LoginActivity loginActivity){activity=loginActivity;}

    @Override
    public void run()
    {
        activity.overlayLayout.removeView(activity.loadingOverlay);
        activity.loginInProgress=false;
        activity.runOnUiThread(new DismissLoadingDialogRunnable(this));
        activity.loadingStartTime=0L;
    }
}
