/*
 * Runs on the UI thread after LogoutTask, dismissing the logout dialog and sending the user to the
 * login screen.
 */
package com.nd.rmpersonal.ui.setting.activity;

class LogoutUiCallback implements Runnable {
    final LogoutTask owner;

    LogoutUiCallback(final LogoutTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.confirmDialog.dismiss();
        owner.owner.activity.exitToLogin();
    }
}
