/*
 * Restores full window opacity when the share popup closes, undoing the 0.7 alpha that
 * MyReflectionActivity.showPopupWindow sets.
 */
package com.nd.rmpersonal.ui.reflection.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final MyReflectionActivity activity;

	PopupDismissListener(MyReflectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = 1f;
		activity.getWindow().setAttributes(params);
	}
}
