package com.nd.rmpersonal.ui.login.activity;

class EnableButtonRunnable implements Runnable {
	final RegisterSmsCodeThread activity;

	EnableButtonRunnable(RegisterSmsCodeThread activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Touches a view, so this must run on the UI thread.
		activity.activity.autoCodeTimer.setEnabled(true);
	}

}
