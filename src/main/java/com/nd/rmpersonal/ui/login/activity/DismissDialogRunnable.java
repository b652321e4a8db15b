/*
 * Posted to the UI thread by ResetPwdThread when it finishes, to close the retrieve screen's
 * progress dialog.
 */
package com.nd.rmpersonal.ui.login.activity;

class DismissDialogRunnable implements Runnable {
	final ResetPwdThread thread;

	DismissDialogRunnable(ResetPwdThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		// Because of the null and isShowing checks, it does nothing when no dialog exists or the
		// dialog was never shown.
		if (thread.clickListener.activity.progressDialog != null
				&& thread.clickListener.activity.progressDialog.isShowing()) {
			thread.clickListener.activity.progressDialog.dismiss();
		}
	}

}
