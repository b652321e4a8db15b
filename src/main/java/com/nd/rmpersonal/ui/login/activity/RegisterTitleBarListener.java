/*
 * Title bar callback for the registration screen. Button index 0 calls onBackPressed, and every
 * other index is ignored.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

/**
 * 标题栏按钮点击处理
 */
class RegisterTitleBarListener implements CommonTitleBar.ButtonClickCallback {
	final ReigsterActivity activity;

	RegisterTitleBarListener(ReigsterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onButtonClick(int index) {
		
		switch (index) {
			case 0:
				activity.onBackPressed();
				break;
			default:
				
				break;
		}

	}

}
