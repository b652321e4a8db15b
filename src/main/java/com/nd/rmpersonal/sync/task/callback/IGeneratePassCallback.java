/*
 * Callback with no arguments, Serializable so it can be placed in a Bundle.
 */
package com.nd.rmpersonal.sync.task.callback;

import java.io.Serializable;

public interface IGeneratePassCallback extends Serializable{
	
	public void callback() ;
}
