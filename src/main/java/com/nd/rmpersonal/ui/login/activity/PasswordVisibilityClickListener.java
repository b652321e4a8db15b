/*
 * Switches the login password field between masked and readable text on each click. The toggle
 * state lives in LoginActivity.loginState, so it is shared with the activity, and the eye icon is
 * swapped to match the new mode.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.nd.rmpersonal.R;

class PasswordVisibilityClickListener implements View.OnClickListener {
	final LoginActivity activity;

	PasswordVisibilityClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// toggles the password field between masked and plain text
		if (activity.loginState == 0) {
			// State 0 moves to 1 and masks the text; any other value moves back to 0 and shows it.
			activity.loginState = 1;
			activity.pwdVisibleView.setImageResource(R.drawable.login_pwd_see);
			activity.pwdEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		} else {
			activity.loginState = 0;
			activity.pwdVisibleView
					.setImageResource(R.drawable.login_pwd_see_no);
			activity.pwdEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		}

		// Puts the cursor after the text once the mode has changed; skipped when the trimmed text
		// is empty. The position is the trimmed length, so for "ab  " the cursor lands at 2.
		String pwd = activity.pwdEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(pwd)) {
			int pos = pwd.length();
			activity.pwdEdit.setSelection(pos);
		}
	}
}
