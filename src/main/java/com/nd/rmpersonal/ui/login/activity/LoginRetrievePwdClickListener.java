/*
 * Click handler on the login screen that opens password retrieval; it keeps only the LoginActivity
 * reference given at construction and no state of its own.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class LoginRetrievePwdClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginRetrievePwdClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Launches RetrievePwdActivity with the login activity's activityContext field.
		RetrievePwdActivity.launch(activity.activityContext);

	}
}
