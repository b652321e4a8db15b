/*
 * Click handler on the login screen that sends the user to gesture verification; it keeps only the
 * LoginActivity passed in.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

import com.nd.rmpersonal.ui.lock.activity.GestureVerifyActivity;

class ResetGestureClickListener implements View.OnClickListener {
	final LoginActivity activity;

	ResetGestureClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Passes the "reset_gesture" string to GestureVerifyActivity.launch along with activityContext.
		GestureVerifyActivity.launch(activity.activityContext, "reset_gesture");
	}
}
