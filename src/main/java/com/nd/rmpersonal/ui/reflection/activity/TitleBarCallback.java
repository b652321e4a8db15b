/*
 * Forwards title-bar clicks to the reflection activity: button type 0 acts as back, and every
 * other type is ignored.
 */
package com.nd.rmpersonal.ui.reflection.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class TitleBarCallback implements CommonTitleBar.ButtonClickCallback {
	final MyReflectionActivity activity;

	TitleBarCallback(MyReflectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(int buttonType) {
		switch (buttonType) {
		case 0:
			activity.onBackPressed();
			break;

		default:
			break;
		}
	}
}
