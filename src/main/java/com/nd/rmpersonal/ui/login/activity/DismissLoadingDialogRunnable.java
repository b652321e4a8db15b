/*
 * Hides the login activity's loading dialog when run, reaching it through the given
 * LoginTimeoutTask; it does nothing if the dialog is null or not showing.
 */
package com.nd.rmpersonal.ui.login.activity;

class DismissLoadingDialogRunnable implements Runnable {
	final LoginTimeoutTask holder;

	DismissLoadingDialogRunnable(LoginTimeoutTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.activity.loadingDialog != null
				&& holder.activity.loadingDialog.isShowing())
			holder.activity.loadingDialog.dismiss();
	}
}
