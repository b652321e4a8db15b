package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class RegisterClickListener3 implements View.OnClickListener {
	final LoginActivity activity;

	RegisterClickListener3(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Launches ReigsterActivity with the login activity's activityContext field.
		ReigsterActivity.launch(activity.activityContext);

	}
}
