/*
 * On every key event from the attached view, hides the soft keyboard for the registration screen's
 * focused window. It then returns false, so the view still handles the key normally. This runs for
 * both key-down and key-up events.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnKeyListener implements View.OnKeyListener {
	final ReigsterActivity activity;

	HideKeyboardOnKeyListener(ReigsterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With HIDE_NOT_ALWAYS, a keyboard that was opened with SHOW_FORCED stays visible.
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}

}
