/*
 * IOException that can also carry an HTTP status code and a status message.
 */
package com.nd.smartcan.datatransfer.SelfException;

import java.io.IOException;

/**
 * 传输失败，附带 HTTP 响应码（无响应时 -1）和状态说明。
 */
public class SelfIOException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until setResponseCode is called.
     */
    private int responseCode;
    private String extendMessage;

    public SelfIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getExtendMessage() {
        return extendMessage;
    }

    public void setExtendMessage(String extendMessage) {
        this.extendMessage = extendMessage;
    }
}
