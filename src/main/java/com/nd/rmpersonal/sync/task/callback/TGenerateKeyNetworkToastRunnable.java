/*
 * Shows the fixed network-check message as a long toast after a failed key upload in
 * TGenerateKeyCallBack.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.widget.Toast;

class TGenerateKeyNetworkToastRunnable implements Runnable {

	final TGenerateKeyErrorHandler handler;

	TGenerateKeyNetworkToastRunnable(TGenerateKeyErrorHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Toast.makeText(handler.context, "请检查网络是否可用", Toast.LENGTH_LONG).show();
	}

}
