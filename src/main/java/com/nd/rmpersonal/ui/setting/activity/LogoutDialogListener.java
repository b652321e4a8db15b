/*
 * Handles the logout confirmation dialog: button 2 confirms, button 3 cancels and button 1 does
 * nothing.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.ui.common.widget.BottomOptionsDialog;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

class LogoutDialogListener implements BottomOptionsDialog.BottomOptionsCallback {
    final SettingActivity activity;


    LogoutDialogListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButton1Click() {
    }

    @Override
    public void onButton2Click() {
        activity.confirmDialog.dismiss();
        // Local login state is reset before any branch, so every confirm path clears it.
        LoginHelper.resetAppLoginState();
        // Without network, or without a signed-in user, the app goes straight to login. Otherwise
        // LogoutTask signs out on a new thread and returns to login afterwards.
        if (!CommonUtils.JudgeNetWorkStatus(activity.context)) {
            activity.exitToLogin();
            return;
        }

        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null) {
            activity.exitToLogin();
        } else {
            new Thread(new LogoutTask(this)).start();
        }
    }

    @Override
    public void onButton3Click() {
        activity.confirmDialog.dismiss();
    }
}
