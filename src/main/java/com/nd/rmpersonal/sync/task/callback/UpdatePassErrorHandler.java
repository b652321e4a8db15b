/*
 * Maps failures of the password-change PUT to toasts on the UI thread. Any server error is shown
 * as a wrong old password, and a network failure runs NetworkCheckToast. Context must be an
 * Activity.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.app.Activity;
import android.content.Context;

import com.nd.rmpersonal.utils.RestHelper;
import com.nd.smartcan.core.restful.ExtraErrorInfo;

class UpdatePassErrorHandler extends RestHelper.ResponseCallback {

	final UpdatePassCallBack callBack;
	final Context context;

	UpdatePassErrorHandler(UpdatePassCallBack callBack, Context context) {
		this.callBack = callBack;
		this.context = context;
	}

	@Override
	public void handle(ExtraErrorInfo extraErrorInfo) {
		((Activity) context).runOnUiThread(new UpdatePassWrongOldToastRunnable(this));
	}

	@Override
	public void handleNetwork() {
    	((Activity) context).runOnUiThread(new NetworkCheckToast(this));
	}
}
