/*
 * Action run with the text a user entered; Serializable so it can go in a Bundle.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.content.Context;

import java.io.Serializable;

public interface ICallBack extends Serializable{

	void callback(Context context, String uiData);
}
