/*
 * Handles the SSO application's success broadcast. It reloads the current user from stored data
 * through UCManager, then reports either success with that user or failure to the registered
 * callback.
 */
package com.nd.smartcan.accountclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.ILoginCallback;

/**
 * SSO 登录应用广播登录成功：从共享存储载入当前用户后回调
 */
public class LoginSuccessReceiver extends BroadcastReceiver {

    private ILoginCallback mCallback;

    public void setCallback(ILoginCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored user is loaded before getCurrentUser is called, so the check below sees what
        // the SSO application just saved.
        UCManager.getInstance().initCurrentUserFromDBIfExisted();
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (mCallback != null) {
            if (user != null) {
                mCallback.onLoginSuccess(user);
            } else {
                // When no user could be loaded, the success broadcast is reported as a failure
                // with a null message.
                mCallback.onLoginFailed(null);
            }
        }
    }
}
