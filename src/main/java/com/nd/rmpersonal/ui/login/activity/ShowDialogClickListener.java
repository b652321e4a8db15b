package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	final ReigsterActivity activity;

	ShowDialogClickListener(ReigsterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A click only calls requestAuthCode on the activity.
		activity.requestAuthCode();
	}

}
