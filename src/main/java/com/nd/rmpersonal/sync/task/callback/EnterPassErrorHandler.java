/*
 * Turns failures of the key fetch in EnterPassCallBack into toasts. A server error shows the
 * server's own message, and a network failure shows a fixed network-check text. Both are posted to
 * the UI thread, so context must be an Activity.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.app.Activity;
import android.content.Context;

import com.nd.rmpersonal.utils.RestHelper;
import com.nd.smartcan.core.restful.ExtraErrorInfo;

class EnterPassErrorHandler extends RestHelper.ResponseCallback {

    final EnterPassCallBack callBack;
    final Context context;

    EnterPassErrorHandler(EnterPassCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void handle(ExtraErrorInfo extraErrorInfo) {
        ((Activity) context).runOnUiThread(new ErrorToastRunnable(this, extraErrorInfo));
    }

    @Override
    public void handleNetwork() {
    	((Activity) context).runOnUiThread(new NetworkErrorToastRunnable(this));
    }
}
