package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class RequestAuthCodeClickListener implements View.OnClickListener {
	final ReigsterActivity activity;

	RequestAuthCodeClickListener(ReigsterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A click only calls requestAuthCode on the activity.
		activity.requestAuthCode();
	}

}
