/*
 * Empties the registration screen's password field on click, through the activity reference it is
 * given.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearRegisterPwdListener implements View.OnClickListener {
	final ReigsterActivity activity;

	ClearRegisterPwdListener(ReigsterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pwdEdit.setText("");

	}
}
