package com.nd.rmpersonal.ui.login.activity;

import android.view.View;

/**
 * 跳转到登录界面并关闭当前界面
 */
class FristLoginButtonListener implements View.OnClickListener {
	/**
	 * The screen that is finished after LoginActivity is started. Its context field is handed to
	 * LoginActivity.launch.
	 */
	final FristLoginActivity activity;

	FristLoginButtonListener(FristLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LoginActivity.launch(activity.context);
		activity.finish();
	}

}
