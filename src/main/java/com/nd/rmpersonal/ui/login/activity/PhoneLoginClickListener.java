/*
 * Validates LoginActivity's input and starts a phone login. The checks run in order: network,
 * non-empty phone, phone format, then non-empty password, and each failure stops with a toast. It
 * then shows the loading overlay and dialog and passes the trimmed phone and password to UCManager
 * with a PhoneLoginCallback, which clears that loading state.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.TelephoneUtil;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;

class PhoneLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;
    PhoneLoginClickListener(LoginActivity loginActivity){activity=loginActivity;}

    @Override
    public void onClick(View view) {
        if(!CommonUtils.JudgeNetWorkStatus(activity.context)){
            ToastUtil.toastCenter(activity.getString(R.string.network_not_available));
            return;
        }

        String phone=activity.phoneEdit.getText().toString().trim();
        if(TextUtils.isEmpty(phone))
        {
            ToastUtil.toastCenter(activity.getString(R.string.register_phone_empty_tip));
            return;
        }
        if(!TelephoneUtil.isMobileNum(phone))
        {
            ToastUtil.toastCenter(activity.getString(R.string.register_phone_err_tip));
            return;
        }

        String password=activity.pwdEdit.getText().toString().trim();
        if(TextUtils.isEmpty(password))
        {
            ToastUtil.toastCenter(activity.getString(R.string.register_pwd_empty_tip));
            return;
        }

        // The loading UI is shown only when both the context and the dialog exist, but the login
        // call below runs in either case.
        if (activity.context!=null&&activity.loadingDialog!=null)
        {
            // An alpha of 60 out of 255 lightly dims the overlay layout's background.
            activity.overlayLayout.getBackground().setAlpha(60);
            activity.overlayLayout.addView(activity.loadingOverlay);
            activity.loginInProgress=true;
            // The start time is recorded while loading is shown, and LoginTimeoutTask resets it to
            // 0.
            activity.loadingStartTime=System.currentTimeMillis();
            activity.loadingDialog.show();
        }

        UCManager.getInstance().login(phone, password, "rm", new PhoneLoginCallback(this,phone,password));
    }
}
