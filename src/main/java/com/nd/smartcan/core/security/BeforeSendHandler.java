/*
 * Hook that SecurityDelegate.handleBeforeSend runs for each registered handler in turn. A thrown
 * exception stops the remaining handlers.
 */
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * 每次发送（含重试）前调用
 */
public interface BeforeSendHandler {

    void handle(IRequestDelegate requestDelegate) throws ResourceException;
}
