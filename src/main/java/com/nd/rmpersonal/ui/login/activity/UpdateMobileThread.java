/*
 * Background thread that submits the new phone number and SMS code to update the current user's
 * mobile. On success it replaces the stored account with the new phone, shows a success toast,
 * closes the activity stack and opens LoginActivity. An AccountException instead shows the
 * server's message, or a fallback, with a failure icon.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.ActivityStack;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

class UpdateMobileThread extends Thread {
    final UpdatePhoneCommitActivity activity;
    UpdateMobileThread(UpdatePhoneCommitActivity updatePhoneCommitActivity){ super(); activity=updatePhoneCommitActivity;}

    @Override
    public void run(){
        // Both fields are read and trimmed before the request, so the values sent are the ones
        // present when the thread starts.
        final String phone = activity.phoneEdit.getText().toString().trim();
        final String code = activity.codeEdit.getText().toString().trim();
        try {
            UCManager.getInstance().getCurrentUser().updateMobile(phone,code);

            // clearAccount runs before saveAccount, so the new phone is written after the old
            // stored account is removed.
            activity.clearAccount();
            activity.saveAccount(phone);

            ToastUtil.toastCenter(activity.getString(R.string.update_phone_success_tip), R.drawable.login_smileface);

            // The stack is closed before LoginActivity is launched, so the new login screen is not
            // among the activities being closed.
            ActivityStack.getInstance().closeActivity();
            LoginActivity.launch(activity.context);
            activity.finish();
        }catch (AccountException ex){
            String errorMessage = ex.getErrorMessage();
            // A null or empty server message falls back to update_phone_error_tip.
            if(TextUtils.isEmpty(errorMessage)){
                errorMessage = activity.getResources().getString(R.string.update_phone_error_tip);
            }
            ToastUtil.toastCenter(errorMessage,R.drawable.login_submit_fail);
        }
    }
}
