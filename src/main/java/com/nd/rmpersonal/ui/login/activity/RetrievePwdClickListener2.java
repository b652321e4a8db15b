package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class RetrievePwdClickListener2 implements View.OnClickListener {
	final LoginActivity activity;

	RetrievePwdClickListener2(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Launches RetrievePwdActivity with the login activity's activityContext field.
		RetrievePwdActivity.launch(activity.activityContext);

	}
}
