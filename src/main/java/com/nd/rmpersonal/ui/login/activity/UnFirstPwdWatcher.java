package com.nd.rmpersonal.ui.login.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class UnFirstPwdWatcher implements TextWatcher {
	final UnFristLoginActivity activity;

	UnFirstPwdWatcher(UnFristLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// shows the clear icon only while the field holds text
		activity.pwdClearIv.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
		activity.updateLoginButtonState();
	}
}
