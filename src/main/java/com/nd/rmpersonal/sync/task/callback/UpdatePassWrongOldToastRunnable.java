/*
 * Shows the toast saying the old encryption password is wrong, for any server error from the
 * password-change request.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.widget.Toast;

class UpdatePassWrongOldToastRunnable implements Runnable {

	final UpdatePassErrorHandler handler;

	UpdatePassWrongOldToastRunnable(UpdatePassErrorHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Toast.makeText(handler.context, "原加密密码错误", Toast.LENGTH_LONG).show();
	}

}
