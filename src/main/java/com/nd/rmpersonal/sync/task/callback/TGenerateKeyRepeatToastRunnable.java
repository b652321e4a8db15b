/*
 * Tells the user that another client set a password first and that they must enter it, for
 * TGenerateKeyErrorHandler.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.widget.Toast;

class TGenerateKeyRepeatToastRunnable implements Runnable {

	final TGenerateKeyErrorHandler handler;

	TGenerateKeyRepeatToastRunnable(TGenerateKeyErrorHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Toast.makeText(handler.context, "其他客户端在您之前已经设置密码，请输入密码验证", Toast.LENGTH_LONG).show();
	}

}
