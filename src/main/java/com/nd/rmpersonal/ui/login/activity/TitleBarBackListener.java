package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class TitleBarBackListener implements CommonTitleBar.ButtonClickCallback {
	final CopyRightActivity activity;

	TitleBarBackListener(CopyRightActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onButtonClick(int index) {

		// Index 0 is the back button; every other index is ignored.
		switch (index) {
			case 0:
				activity.onBackPressed();
				break;
			
		
			default:
				break;
		}
		
	}
	
}
