/*
 * Clears the login screen's password field when the attached view is clicked, by writing an empty
 * string into it.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	ClearPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pwdEdit.setText("");

	}
}
