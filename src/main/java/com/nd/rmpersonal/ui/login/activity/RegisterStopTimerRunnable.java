/*
 * Stops the registration countdown if it is running and restores the blue button background; a
 * timer that is already stopped is left untouched.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;

class RegisterStopTimerRunnable implements Runnable {
	final ReigsterActivity activity;

	RegisterStopTimerRunnable(ReigsterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		if (activity.autoCodeTimer.isRun()) {
			activity.autoCodeTimer.stopRun();
			activity.autoCodeTimer
					.setBackgroundResource(R.drawable.common_btn_blue_bg);
		}
	}

}
