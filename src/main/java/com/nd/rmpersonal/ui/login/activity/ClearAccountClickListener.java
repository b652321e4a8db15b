/*
 * Empties the retrieve screen's phone field on each click, using the RetrievePwdActivity passed to
 * the constructor.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearAccountClickListener implements View.OnClickListener {
	final RetrievePwdActivity activity;

	ClearAccountClickListener(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneEdit.setText("");
	}

}
