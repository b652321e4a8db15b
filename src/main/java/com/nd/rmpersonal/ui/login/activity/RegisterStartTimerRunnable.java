/*
 * Starts the registration screen's 20-step countdown on autoCodeTimer unless one is already
 * running. It also sets the label the timer shows once the countdown ends.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;

class RegisterStartTimerRunnable implements Runnable {
	final ReigsterActivity activity;

	RegisterStartTimerRunnable(ReigsterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reGetCode = "";
		// Without this guard a second beginRun would reset the count and start a second chain of
		// posted ticks.
		if (!activity.autoCodeTimer.isRun()) {
			activity.autoCodeTimer.setTimes(20);
			activity.autoCodeTimer.setColor(activity.getResources().getColor(
					R.color.common_text_color_blue));
			activity.autoCodeTimer.beginRun();
			activity.autoCodeTimer
					.setBackgroundResource(R.drawable.common_btn_gray_bg);
			reGetCode = activity.getResources().getString(
					R.string.register_get_auth_code_text);
			activity.autoCodeTimer.setContent(reGetCode);
		}
	}
}
