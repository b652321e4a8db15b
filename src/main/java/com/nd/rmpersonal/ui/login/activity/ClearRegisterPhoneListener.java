/*
 * Empties the registration screen's phone field on each click, using the ReigsterActivity passed
 * to the constructor.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class ClearRegisterPhoneListener implements View.OnClickListener {
	final ReigsterActivity activity;

	ClearRegisterPhoneListener(ReigsterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneEdit.setText("");
	}

}
