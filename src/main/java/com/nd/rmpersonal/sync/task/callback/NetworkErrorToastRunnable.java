/*
 * Shows the fixed network-check message as a long toast when the key fetch in EnterPassCallBack
 * fails.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.widget.Toast;

class NetworkErrorToastRunnable implements Runnable{

	final EnterPassErrorHandler handler ;

	NetworkErrorToastRunnable(EnterPassErrorHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		  Toast.makeText(handler.context, "请检查网络是否可用",  Toast.LENGTH_LONG).show();
	}

}
