/*
 * Switches the retrieve screen's new-password field between masked and plain display on each
 * click. RetrievePwdActivity.state holds the mode, separate from the flag used by the confirm
 * field, so the two fields toggle independently. A value of 0 switches to masked input with
 * login_pwd_see; any other value switches to plain text.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.nd.rmpersonal.R;

class RetrieveNewPwdToggleListener implements View.OnClickListener {
	final RetrievePwdActivity activity;

	RetrieveNewPwdToggleListener(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 小眼睛响应事件
	 */
	@Override
	public void onClick(View v) {
		if (activity.state == 0) {
			activity.state = 1;
			activity.pwdVisibleIv.setImageResource(R.drawable.login_pwd_see);
			activity.pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			activity.state = 0;
			activity.pwdVisibleIv.setImageResource(R.drawable.login_pwd_see_no);
			activity.pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Moves the cursor to the trimmed length, so "abc " gives index 3. Empty or all-space text
		// is left alone.
		String content = activity.pwdEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			int length = content.length();
			activity.pwdEdit.setSelection(length);
		}
	}

}
