package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class CopyRightClickListener implements View.OnClickListener {
	final ReigsterActivity activity;

	CopyRightClickListener(ReigsterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CopyRightActivity.launch(activity.activityContext);
	}

}
