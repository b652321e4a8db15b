/*
 * Opens the share popup anchored to the share button on each tap, then shows a toast. An invalid
 * entity gets a fixed message; a valid one goes to ToastCenter.
 */
package com.nd.rmpersonal.ui.reflection.activity;

import android.view.Gravity;
import android.view.View;

import com.nd.rmpersonal.ui.reflection.toast.ToastCenter;
import com.nd.rmpersonal.ui.setting.widget.SharePopup;
import com.nd.rmpersonal.utils.ToastUtil;

class ShareButtonClickListener implements View.OnClickListener {

	final ShareReflectionActivity activity;
	
	ShareButtonClickListener(ShareReflectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A new popup is built on every tap from the activity's shareData, with row taps handled
		// by ShareToastClickListener.
		SharePopup popup = new SharePopup(activity, activity.shareData,activity.new ShareToastClickListener());
		popup.showAtLocation(activity.shareButton, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		if(activity.isEntityInvalid(activity.entity)) {
			ToastUtil.toastCenter("分享成就对象为空");
		} else {
		    ToastCenter.toastCenter(activity.entity);
		}
	}
}
