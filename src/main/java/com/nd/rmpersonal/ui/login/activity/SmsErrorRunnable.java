/*
 * UI-thread handler for a failed SMS send. It shows the message as a toast, stops the countdown,
 * restores the blue background and puts back the get-code label.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.ToastUtil;

class SmsErrorRunnable implements Runnable {
	final String message;
	final SendSmsCodeThread thread;

	SmsErrorRunnable(SendSmsCodeThread thread,String message) {
		super();
		this.thread = thread;
		this.message = message;
	}

	@Override
	public void run() {
		ToastUtil.toastCenter(message);
		thread.activity.autoCodeTimer.stopRun();
		thread.activity.autoCodeTimer.setBackgroundResource(R.drawable.common_btn_blue_bg);
		thread.activity.autoCodeTimer.setText(thread.activity.getResources().getString(
				R.string.register_get_auth_code_text));
	}

}
