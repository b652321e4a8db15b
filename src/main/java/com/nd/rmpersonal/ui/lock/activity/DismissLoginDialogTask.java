/*
 * Runnable that ends the logging-in state: it removes the mask, clears loggingIn, dismisses the
 * dialog if it is showing and resets loginStartTime to zero.
 */
package com.nd.rmpersonal.ui.lock.activity;

class DismissLoginDialogTask implements Runnable {
	final GestureVerifyActivity activity;

	DismissLoginDialogTask(GestureVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.overlay.removeView(activity.maskView);
		activity.loggingIn = false;
		if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
			activity.loginDialog.dismiss();
		}
		activity.loginStartTime = 0L;
	}
}
