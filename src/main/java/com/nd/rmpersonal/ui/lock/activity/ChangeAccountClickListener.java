package com.nd.rmpersonal.ui.lock.activity;

import android.view.View;

import com.nd.rmpersonal.ui.login.activity.LoginActivity;

class ChangeAccountClickListener implements View.OnClickListener {
	final GestureVerifyActivity activity;

	ChangeAccountClickListener(GestureVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the full login screen and finishes this one, so back does not return here.
		LoginActivity.launch(activity.activityContext);
		activity.finish();
	}
}
