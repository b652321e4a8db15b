/*
 * A click handler bound to ReigsterActivity whose onClick body is empty, so clicks that reach it
 * have no effect.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

class RegisterEmptyClickListener implements View.OnClickListener {
	final ReigsterActivity activity;

	RegisterEmptyClickListener(ReigsterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
	}
}
