/*
 * Background thread that sends a reset-password SMS code through UCManager to the number in the
 * retrieve screen's phone field. It never touches views directly. An AccountException posts
 * SmsErrorRunnable with a message, and the finally block posts EnableSmsButtonRunnable in every
 * case.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;

/**
 * 发送验证码线程
 */
class SendSmsCodeThread extends Thread {
	final RetrievePwdActivity activity;

	SendSmsCodeThread(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String userName = activity.phoneEdit.getText().toString().trim();
			UCManager.getInstance().sendSMSCodeToUser(userName, "rm", SMSOpType.RESETPWD);	
		} catch (AccountException e) {
			// A null or empty service message falls back to the retrieve_pwd_error_tip string.
			String err = e.getErrorMessage();
			final String message = TextUtils.isEmpty(err) ? activity.getResources().getString(
					R.string.retrieve_pwd_error_tip) : err;
			activity.runOnUiThread(new SmsErrorRunnable(this, message));
		} finally {
			activity.runOnUiThread(new EnableSmsButtonRunnable(this));
		}
	}

}
