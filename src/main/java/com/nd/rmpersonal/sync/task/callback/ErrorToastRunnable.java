/*
 * Shows the server-supplied message from ExtraErrorInfo as a long toast, using the context held by
 * EnterPassErrorHandler. It is queued to the UI thread.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.widget.Toast;

import com.nd.smartcan.core.restful.ExtraErrorInfo;

class ErrorToastRunnable implements Runnable{

	final EnterPassErrorHandler handler ;
	final ExtraErrorInfo extraErrorInfo ;

	ErrorToastRunnable(EnterPassErrorHandler handler, ExtraErrorInfo extraErrorInfo) {
		this.handler = handler;
		this.extraErrorInfo = extraErrorInfo ;
	}

	@Override
	public void run() {
		  Toast.makeText(handler.context, extraErrorInfo.getMessage(),  Toast.LENGTH_LONG).show();
	}

}
