/*
 * Empties the retrieve screen's auth code field on each click, using the RetrievePwdActivity
 * passed to the constructor.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearRetrieveCodeListener implements View.OnClickListener {
	final RetrievePwdActivity activity;

	ClearRetrieveCodeListener(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.autoCodeEdit.setText("");
	}

}
