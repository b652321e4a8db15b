/*
 * Stops the retrieve screen's countdown only if it is running and restores the blue background. A
 * stopped timer is left untouched.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;

class StopTimerRunnable implements Runnable {
	final RetrievePwdActivity activity;

	StopTimerRunnable(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.autoCodeTimer.isRun()) {
			activity.autoCodeTimer.stopRun();
			activity.autoCodeTimer.setBackgroundResource(R.drawable.common_btn_blue_bg);
		}
	}

}
