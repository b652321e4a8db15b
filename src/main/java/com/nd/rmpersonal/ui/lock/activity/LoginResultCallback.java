/*
 * Each of the three outcomes dismisses the login dialog and finishes the gesture screen. Only
 * success with a non-null user avoids the toast and the jump to the login screen.
 */
package com.nd.rmpersonal.ui.lock.activity;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.ui.login.activity.LoginActivity;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;

/**
 * Result of the login made after a correct gesture. Like the splash auto-login: success saves the
 * user and runs the post-login steps; any other outcome shows a toast and opens the login screen.
 */
class LoginResultCallback implements LoginCallback {
	final GestureVerifyActivity activity;

	LoginResultCallback(GestureVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(CurrentUser currentUser) {
		// The try wraps both the save and the post-login steps, so an exception in either shows
		// the generic failure toast and opens the login screen instead.
		try {
			if (currentUser != null) {
				UCManager.getInstance().saveUserToDB(currentUser, true);
				LoginHelper.afterLoginSuccess(activity.activityContext);
			} else {
				ToastUtil.toastCenter(activity.getResources().getString(R.string.login_data_error));
				LoginActivity.launch(activity.activityContext);
			}
		} catch (Exception e) {
			ToastUtil.toastCenter(activity.getResources().getString(R.string.login_fail));
			LoginActivity.launch(activity.activityContext);
		} finally {
			// This finally runs on every success path, including the exception path, so the dialog
			// is always dismissed and the screen always finished.
			activity.dismissLoginDialog();
			activity.finish();
		}
	}

	@Override
	public void onCanceled() {
		activity.dismissLoginDialog();
		ToastUtil.toastCenter(activity.getResources().getString(R.string.login_cancel));
		LoginActivity.launch(activity.activityContext);
		activity.finish();
	}

	@Override
	public void onFailed(AccountException exception) {
		activity.dismissLoginDialog();
		// The code is compared as a string against two known codes. Any other code, including
		// null, falls through to the generic failure message.
		String errorCode = exception.getCode();
		String message;
		if (Code.PASSWORD_NOT_CORRECT.getCode().equals(errorCode)) {
			message = activity.getResources().getString(R.string.login_failed_by_error_pwd);
		} else if (Code.ACCOUNT_NOT_EXIST.getCode().equals(errorCode)) {
			message = activity.getResources().getString(R.string.login_failed_by_account_pwd);
		} else {
			message = activity.getResources().getString(R.string.login_fail);
		}
		ToastUtil.toastCenter(message);
		LoginActivity.launch(activity.activityContext);
		activity.finish();
	}
}
