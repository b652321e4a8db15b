/*
 * Starts the retrieve screen's auth code countdown on the UI thread. If it is already running,
 * nothing happens, so repeated posts do not restart it.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.R;

class StartTimerRunnable implements Runnable {
	final RetrievePwdActivity activity;

	StartTimerRunnable(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.autoCodeTimer.isRun()) {
			activity.autoCodeTimer.setColor(activity.getResources().getColor(
					R.color.common_text_color_blue));
			// Passes 20 to setTimes before beginRun. The content string set afterwards is the same
			// get-code text used elsewhere.
			activity.autoCodeTimer.setTimes(20L);
			activity.autoCodeTimer.beginRun();
			activity.autoCodeTimer.setBackgroundResource(R.drawable.common_btn_gray_bg);
			String content = activity.getResources().getString(
					R.string.register_get_auth_code_text);
			activity.autoCodeTimer.setContent(content);
		}
	}

}
