/*
 * Shows the wrong-password toast, asking the user to enter it again, when EnterPassCallBack cannot
 * decrypt the key.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.content.Context;
import android.widget.Toast;

class PasswordErrorToastRunnable implements Runnable{
	final EnterPassCallBack callBack ;
	final Context context ;
	

	PasswordErrorToastRunnable(EnterPassCallBack callBack, Context context) {
		this.callBack = callBack ;
		this.context = context ;
	}
	
	@Override
	public void run() {
		  Toast.makeText(this.context, "密码错误，无法进行同步，请重新输入密码",  Toast.LENGTH_LONG).show(); 
	}

}
