/*
 * Signs out on a worker thread: records the logout event, signs out through UCManager, and in
 * finally posts LogoutUiCallback to the UI thread, so the screen leaves for login whether or not
 * signing out throws.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

class LogoutTask implements Runnable {
    final LogoutDialogListener owner;

    LogoutTask(final LogoutDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            AnalyticsUtil.onLogOut();
            UCManager.getInstance().logout(owner.activity.context);

        } catch (AccountException e) {
        } finally {
            owner.activity.runOnUiThread(new LogoutUiCallback(this));
        }
    }
}
