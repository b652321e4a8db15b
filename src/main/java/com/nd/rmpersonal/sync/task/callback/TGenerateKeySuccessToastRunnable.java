/*
 * Shows the password-set success toast for TGenerateKeyCallBack. Only context is read; callBack is
 * only kept.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.content.Context;
import android.widget.Toast;

class TGenerateKeySuccessToastRunnable implements Runnable {
	final TGenerateKeyCallBack callBack;
	final Context context;

	TGenerateKeySuccessToastRunnable(TGenerateKeyCallBack callBack, Context context) {
		this.callBack = callBack;
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(this.context, "设置密码成功", Toast.LENGTH_LONG).show();
	}

}
