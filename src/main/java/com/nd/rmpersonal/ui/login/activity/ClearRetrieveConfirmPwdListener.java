/*
 * Empties the retrieve screen's confirm-password field on each click, using the
 * RetrievePwdActivity passed to the constructor.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearRetrieveConfirmPwdListener implements View.OnClickListener {
	final RetrievePwdActivity activity;

	ClearRetrieveConfirmPwdListener(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmPwdEdit.setText("");
	}

}
