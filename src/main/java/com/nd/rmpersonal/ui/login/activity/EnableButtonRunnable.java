/*
 * Re-enables the auth code timer button of the activity reached through the given
 * RegisterSmsCodeThread.
 */
package com.nd.rmpersonal.ui.login.activity;

class EnableButtonRunnable implements Runnable {
	final RegisterSmsCodeThread thread;

	EnableButtonRunnable(RegisterSmsCodeThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.activity.autoCodeTimer.setEnabled(true);
	}

}
