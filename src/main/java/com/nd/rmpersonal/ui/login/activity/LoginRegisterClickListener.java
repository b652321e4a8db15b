package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Launches ReigsterActivity with the login activity's activityContext field.
		ReigsterActivity.launch(activity.activityContext);

	}
}
