/*
 * Passes each click to RetrievePwdActivity.requestAuthCode, which handles all validation and
 * sending.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class RetrievePwdActionListener implements View.OnClickListener {
	final RetrievePwdActivity activity;

	RetrievePwdActionListener(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestAuthCode();
	}

}
