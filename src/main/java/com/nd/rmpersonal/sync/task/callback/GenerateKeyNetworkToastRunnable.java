/*
 * Shows the fixed network-check message as a long toast after a failed key upload in
 * GenerateKeyCallBack.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.widget.Toast;

class GenerateKeyNetworkToastRunnable implements Runnable {

	final GenerateKeyErrorHandler handler;

	GenerateKeyNetworkToastRunnable(GenerateKeyErrorHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Toast.makeText(handler.context, "请检查网络是否可用", Toast.LENGTH_LONG).show();
	}

}
