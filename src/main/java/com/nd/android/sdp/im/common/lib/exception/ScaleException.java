/*
 * Checked exception that carries only a message string.
 */
package com.nd.android.sdp.im.common.lib.exception;

public class ScaleException extends Exception{
    public ScaleException(String s){
        super(s);
    }
}
