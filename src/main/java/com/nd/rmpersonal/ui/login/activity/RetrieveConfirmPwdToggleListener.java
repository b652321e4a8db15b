/*
 * Switches the retrieve screen's confirm-password field between masked and plain display on each
 * click, keeping its eye icon in step. RetrievePwdActivity.flag holds the mode for this field
 * only. A value of 0 switches to masked input with login_pwd_see; any other value switches to
 * plain text with login_pwd_see_no.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.nd.rmpersonal.R;

class RetrieveConfirmPwdToggleListener implements View.OnClickListener {
	final RetrievePwdActivity activity;

	RetrieveConfirmPwdToggleListener(RetrievePwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.flag == 0) {
			activity.flag = 1;
			activity.confirmVisibleIv.setImageResource(R.drawable.login_pwd_see);
			activity.confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else {
			activity.flag = 0;
			activity.confirmVisibleIv.setImageResource(R.drawable.login_pwd_see_no);
			activity.confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}

		// 光标置尾
		String content = activity.confirmPwdEdit.getText().toString().trim();
		// Empty or all-space text is skipped. Otherwise the cursor goes to the trimmed length, so
		// "pw1 " puts it at 3.
		if (!TextUtils.isEmpty(content)) {
			int len = content.length();
			activity.confirmPwdEdit.setSelection(len);
		}
	}

}
