/*
 * Starts a login for UnFristLoginActivity using its stored username and the typed password. It
 * checks for a network and a non-empty trimmed password, showing a toast and returning if either
 * check fails, and then passes both to UCManager with an UnFirstLoginCallback.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;

class UnFirstLoginClickListener implements View.OnClickListener {
    final UnFristLoginActivity activity;
    UnFirstLoginClickListener(UnFristLoginActivity unFristLoginActivity){activity=unFristLoginActivity;}

    @Override
    public void onClick(View view) {
        if(!CommonUtils.JudgeNetWorkStatus(activity.context)){
            ToastUtil.toastCenter(activity.getString(R.string.network_not_available));
            return;
        }

        String password=activity.pwdEdit.getText().toString().trim();
        if(TextUtils.isEmpty(password))
        {
            ToastUtil.toastCenter(activity.getString(R.string.register_pwd_empty_tip));
            return;
        }

        // Unlike the phone login, no loading overlay or dialog is shown before this call.
        UCManager.getInstance().login(activity.username, password, "rm", new UnFirstLoginCallback(this,password));
    }
}
