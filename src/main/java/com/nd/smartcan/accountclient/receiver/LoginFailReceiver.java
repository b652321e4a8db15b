/*
 * Passes the SSO application's failure broadcast to the registered login callback, together with
 * its error message extra.
 */
package com.nd.smartcan.accountclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.core.ILoginCallback;

/**
 * SSO 登录应用广播登录失败（附加 "error_message"）
 */
public class LoginFailReceiver extends BroadcastReceiver {

    private ILoginCallback mCallback;

    public void setCallback(ILoginCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mCallback != null) {
            // getStringExtra returns null when the extra is absent, so the callback can receive a
            // null message.
            mCallback.onLoginFailed(intent.getStringExtra("error_message"));
        }
    }
}
