/*
 * Receives a RequestCommand's outcome: onSuccess when execute returns, onFail when it throws.
 */
package com.nd.smartcan.frame.command;

/**
 * RequestCommand 的结果回调，在主线程调用。
 */
public interface CommandCallback<T> {

    void onSuccess(T data);

    void onFail(Exception error);
}
