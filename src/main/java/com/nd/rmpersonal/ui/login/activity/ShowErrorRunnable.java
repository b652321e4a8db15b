/*
 * Runs on the UI thread after a failed SMS code request. It shows the message as a centered toast,
 * stops the countdown, and restores the blue button and its get-code label.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.ToastUtil;

class ShowErrorRunnable implements Runnable {
	final RegisterSmsCodeThread holder;
	final String msgText;

	ShowErrorRunnable(RegisterSmsCodeThread holder, String msgText) {
		this.holder = holder;
		this.msgText = msgText;
	}

	@Override
	public void run() {
		ToastUtil.toastCenter(msgText);
		// stopRun only clears the flag; the next pending tick then writes the timer's stored
		// content text.
		holder.activity.autoCodeTimer.stopRun();
		holder.activity.autoCodeTimer
				.setBackgroundResource(R.drawable.common_btn_blue_bg);
		holder.activity.autoCodeTimer.setText(holder.activity.getResources()
				.getString(R.string.register_get_auth_code_text));
	}
}
