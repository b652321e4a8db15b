/*
 * Handles the automatic login started from SplashActivity. A non-null user is saved to the
 * database and LoginHelper's post-login steps run. A null user, an exception, a cancel or a
 * failure instead shows a toast and opens LoginActivity. Each of these paths ends with
 * finishSplash, so the splash screen closes once a result arrives.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;

/**
 * 欢迎页的登录回调
 */
class SplashLoginCallback implements LoginCallback {
    final SplashActivity activity;
    SplashLoginCallback(SplashActivity splashActivity){ activity=splashActivity;}

    @Override
	public void onSuccess(CurrentUser currentUser) {
		try {
			// A null user is handled as bad data: the user sees login_data_error and is sent to
			// the manual login screen.
			if (currentUser != null) {
                UCManager.getInstance().saveUserToDB(currentUser, true);
                LoginHelper.afterLoginSuccess(activity.context);
			} else {
				ToastUtil.toastCenter(activity.getResources().getString(R.string.login_data_error));
				LoginActivity.launch(activity.context);
			}
		} catch (Exception e) {
			ToastUtil.toastCenter(activity.getResources().getString(R.string.login_fail));
			LoginActivity.launch(activity.context);
		} finally {
            // Because finishSplash is in the finally block, the splash closes even when saving the
            // user or the post-login steps throw.
            activity.finishSplash();
		}

	}

	@Override
	public void onCanceled() {
		ToastUtil.toastCenter(activity.getResources().getString(R.string.login_cancel));
        LoginActivity.launch(activity.context);
        activity.finishSplash();
	}

	@Override
	public void onFailed(AccountException exception) {
		// The error code is compared with the library's Code constants. A wrong password and a
		// missing account each get their own message, and any other code gets the generic
		// login_fail.
		String errorCode = exception.getCode();
        String message = "";
        if(errorCode.equals(Code.PASSWORD_NOT_CORRECT.getCode())){
        	message = activity.getResources().getString(R.string.login_failed_by_error_pwd);
        }else if(errorCode.equals(Code.ACCOUNT_NOT_EXIST.getCode())){
        	message = activity.getResources().getString(R.string.login_failed_by_account_pwd);
        }else{
        	message = activity.getResources().getString(R.string.login_fail);
        }
		ToastUtil.toastCenter(message);
        LoginActivity.launch(activity.context);
        activity.finishSplash();
	}
}
