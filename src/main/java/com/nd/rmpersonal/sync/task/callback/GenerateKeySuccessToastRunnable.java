/*
 * Shows the password-set success toast for GenerateKeyCallBack. The callBack field is kept, but
 * only context is read.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.content.Context;
import android.widget.Toast;

class GenerateKeySuccessToastRunnable implements Runnable {
	final GenerateKeyCallBack callBack;
	final Context context;

	GenerateKeySuccessToastRunnable(GenerateKeyCallBack callBack, Context context) {
		this.callBack = callBack;
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(this.context, "设置密码成功", Toast.LENGTH_LONG).show();
	}

}
