/*
 * Unchecked exception that the statistics code throws with a message or a cause; RankErrorHandler
 * raises it when a ranking request fails.
 */
package com.nd.rmpersonal.statistics;

public class LocalRuntimeException extends RuntimeException {

    public LocalRuntimeException() {
    }

    public LocalRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public LocalRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public LocalRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
