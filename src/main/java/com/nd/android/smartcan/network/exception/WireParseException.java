/*
 * Checked exception with a message, thrown by the DNS readers on malformed data.
 */
package com.nd.android.smartcan.network.exception;

/**
 * DNS 报文格式错误
 */
public class WireParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public WireParseException(String message) {
        super(message);
    }
}
