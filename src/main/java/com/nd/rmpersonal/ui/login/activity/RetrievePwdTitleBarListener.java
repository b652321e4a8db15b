/*
 * Title bar callback for the retrieve-password screen. Index 0 triggers onBackPressed, and any
 * other button index is ignored.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class RetrievePwdTitleBarListener implements CommonTitleBar.ButtonClickCallback {
	final RetrievePwdActivity activity;

	RetrievePwdTitleBarListener(RetrievePwdActivity activity) {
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
