/*
 * Empties the login screen's phone field on click, reading the field from the activity passed in.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearUsernameClickListener implements View.OnClickListener {
	final LoginActivity activity;

	ClearUsernameClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneEdit.setText("");

	}
}
