/*
 * Background thread that reads the phone, new password and auth code from RetrievePwdActivity and
 * asks UCManager to reset the password. On a true result it shows a toast and finishes the screen.
 * If the phone also equals currentUserName and isFromLogin is false, it first saves the account,
 * closes through ActivityStack and runs the post-login step.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.utils.ActivityStack;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

class ResetPwdThread extends Thread {
	final ResetPwdClickListener clickListener;

	ResetPwdThread(ResetPwdClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		String phone = clickListener.activity.phoneEdit.getText().toString().trim();
		String password = clickListener.activity.pwdEdit.getText().toString().trim();
		String authCode = clickListener.activity.autoCodeEdit.getText().toString().trim();
		try {
			// A false result skips the toast and finish, so the screen stays open with its inputs.
			boolean isRight = UCManager.getInstance().resetPassword(phone, password, authCode, "rm");
			if (isRight) {
				ToastUtil.toastCenter(clickListener.activity.getString(R.string.retrieve_pwd_success),
						R.drawable.login_smileface);
				// 如果当前修改密码的账号跟当前登录账号一致，则直接登录
				if (phone.equals(clickListener.activity.currentUserName) && clickListener.activity.isFromLogin == false) {
					clickListener.activity.saveAccount(phone, password);
					ActivityStack.getInstance().closeActivity();
					LoginHelper.afterLoginSuccess(clickListener.activity.context);
				}
				clickListener.activity.finish();
			}
		} catch (AccountException e) {
			// Concatenating with an empty string turns a null error message into the text "null"
			// instead of throwing.
			ToastUtil.toastCenter("" + e.getErrorMessage(), R.drawable.login_submit_fail);
		} finally {
			// The finally block posts DismissDialogRunnable after success, a false result or any
			// exception, so the dialog shown by ResetPwdClickListener is always closed.
			clickListener.activity.runOnUiThread(new DismissDialogRunnable(this));
		}
	}

}
