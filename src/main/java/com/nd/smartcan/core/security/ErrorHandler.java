/*
 * Hook that SecurityDelegate.handleError consults in registration order. The first handler to
 * return 1 ends the search.
 */
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * 请求失败时调用；返回 1 表示已处理、请求应重发，0 表示未处理
 */
public interface ErrorHandler {

    int handle(IRequestDelegate requestDelegate, ResourceException e);
}
