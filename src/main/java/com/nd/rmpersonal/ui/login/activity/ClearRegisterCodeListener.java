/*
 * Empties the registration screen's verification code field on click, using the activity passed to
 * the constructor.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearRegisterCodeListener implements View.OnClickListener {
	final ReigsterActivity activity;

	ClearRegisterCodeListener(ReigsterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.autoCodeEdit.setText("");

	}
}
