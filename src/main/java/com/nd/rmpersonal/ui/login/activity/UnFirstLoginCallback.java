/*
 * Handles the result of a password login for UnFristLoginActivity, which uses the activity's
 * stored username. On success with a user there are two paths. When getChangeLockPwd is set, it
 * opens GestureEditActivity and clears the flag. Otherwise, it stores the account, maps the
 * username to the user id and runs LoginHelper's post-login steps. Both paths close the activity.
 * A null user, any exception in these steps, a cancel or a failure shows only a toast and leaves
 * the screen open.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.ui.lock.activity.GestureEditActivity;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.core.AccountException;

class UnFirstLoginCallback implements LoginCallback {
    final UnFirstLoginClickListener clickListener;
    final String password;
    UnFirstLoginCallback(UnFirstLoginClickListener unFirstLoginClickListener, String password){
        clickListener=unFirstLoginClickListener;this.password=password;}

    @Override
    public void onSuccess(CurrentUser currentUser)
    {
        try
        {
            if(currentUser!=null)
            {
                // In this branch no account or user id is stored and LoginHelper is not called.
                // The successful login leads straight to the gesture editor.
                if(clickListener.activity.getChangeLockPwd())
                {
                    GestureEditActivity.launch(clickListener.activity.context);
                    // Clearing the flag after the launch is what sends later successful logins
                    // down the normal branch.
                    clickListener.activity.setChangeLockPwd(false);
                    clickListener.activity.finish();

                }else{
                    String userId=""+currentUser.getUser().getUid();
                    // The saved account pairs the activity's stored username with the password
                    // typed for this attempt.
                    clickListener.activity.saveAccount(clickListener.activity.username,password);
                    clickListener.activity.saveCurUserId(clickListener.activity.username,userId);
                    LoginHelper.afterLoginSuccess(clickListener.activity.context);
                    clickListener.activity.finish();
                }

            }else
                ToastUtil.toastCenter(clickListener.activity.getResources().getString(R.string.login_data_error));

        }
        catch (Exception e)
        {
            ToastUtil.toastCenter(clickListener.activity.getResources().getString(R.string.login_fail));
        }
    }

    @Override
    public void onCanceled()
    {
        ToastUtil.toastCenter(clickListener.activity.getResources().getString(R.string.login_cancel));
    }

    @Override
    public void onFailed(AccountException accountException)
    {
        // A null message becomes empty, so the check below substitutes login_fail for both null
        // and empty messages.
        String errorMessage=accountException.getErrorMessage()==null ? "" : ""+accountException.getErrorMessage();
        if (TextUtils.isEmpty(errorMessage))
            errorMessage=clickListener.activity.getResources().getString(R.string.login_fail);
        ToastUtil.toastCenter(errorMessage);
    }
}
