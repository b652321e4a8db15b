/*
 * Handles the result of the phone-and-password login started by PhoneLoginClickListener, and every
 * outcome first hides LoginActivity's loading state. On success with a user, it stores the phone
 * and password, maps the phone to the user id, reports the login to analytics, runs LoginHelper's
 * post-login steps and closes the screen. A null user, or any exception during those steps, shows
 * a toast instead and leaves the screen open. A failure shows the server's message, or login_fail
 * when there is none.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.core.AccountException;

class PhoneLoginCallback implements LoginCallback {
    final PhoneLoginClickListener clickListener;
    final String phone;
    final String password;
    PhoneLoginCallback(PhoneLoginClickListener phoneLoginClickListener,String phone,String password){
        clickListener=phoneLoginClickListener;this.phone=phone;this.password=password;}

    @Override
    public void onSuccess(CurrentUser currentUser)
    {
        clickListener.activity.dismissLoading();
        try
        {
            // A null user is treated as bad data rather than as a failure, and the activity stays
            // open.
            if(currentUser!=null)
            {
                String userId=""+currentUser.getUser().getUid();
                clickListener.activity.saveAccount(phone,password);
                clickListener.activity.saveUserId(phone,userId);
                // The id reported to analytics comes from EntryManager, not from the currentUser
                // passed in.
                AnalyticsUtil.onLogIn(String.valueOf(EntryManager.getInstance().getCurrentUserId()));
                LoginHelper.afterLoginSuccess(clickListener.activity.context);
                clickListener.activity.finish();
            }else
                ToastUtil.toastCenter(clickListener.activity.getResources().getString(R.string.login_data_error));

        }
        catch (Exception e)
        {
            // Any exception from the saving or post-login steps lands here, so the user sees
            // login_fail and the screen is not finished.
            ToastUtil.toastCenter(clickListener.activity.getResources().getString(R.string.login_fail));
        }
    }

    @Override
    public void onCanceled()
    {
        clickListener.activity.dismissLoading();
        ToastUtil.toastCenter(clickListener.activity.getResources().getString(R.string.login_cancel));
    }

    @Override
    public void onFailed(AccountException accountException)
    {
        clickListener.activity.dismissLoading();

        // A null message becomes empty, so the check below substitutes login_fail for both null
        // and empty messages.
        String errorMessage=accountException.getErrorMessage()==null?"":""+accountException.getErrorMessage();
        if (TextUtils.isEmpty(errorMessage))
            errorMessage=clickListener.activity.getResources().getString(R.string.login_fail);
        ToastUtil.toastCenter(errorMessage);
    }
}
