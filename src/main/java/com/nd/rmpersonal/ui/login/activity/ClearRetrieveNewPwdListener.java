/*
 * Empties the retrieve screen's new-password field on each click, using the RetrievePwdActivity
 * passed to the constructor.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearRetrieveNewPwdListener implements View.OnClickListener {
	final RetrievePwdActivity activity;

	ClearRetrieveNewPwdListener(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pwdEdit.setText("");
	}

}
