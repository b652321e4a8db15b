/*
 * Re-enables the retrieve screen's auth code button. SendSmsCodeThread posts it from its finally
 * block, so it runs whether sending succeeded or failed.
 */
package com.nd.rmpersonal.ui.login.activity;

class EnableSmsButtonRunnable implements Runnable {
	final SendSmsCodeThread thread;

	EnableSmsButtonRunnable(SendSmsCodeThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.activity.autoCodeTimer.setEnabled(true);
	}

}
