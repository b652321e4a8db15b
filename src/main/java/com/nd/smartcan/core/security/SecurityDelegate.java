/*
 * Process-wide singleton holding ordered lists of before-send and error handlers, plus one MAC
 * calculator. Registration skips null and any handler already present by equals. The copy-on-write
 * lists let dispatch iterate a snapshot while other threads add or remove handlers.
 * handleBeforeSend runs every handler and stops at the first exception; handleError returns at the
 * first handler that reports 1.
 */
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 所有 ClientResource 请求的安全拦截中心：发送前处理器（加认证头）和错误处理器（token 过期等）
 */
public final class SecurityDelegate {

    private static final SecurityDelegate INSTANCE = new SecurityDelegate();

    private final List<BeforeSendHandler> mBeforeSendHandlers = new CopyOnWriteArrayList<BeforeSendHandler>();
    private final List<ErrorHandler> mErrorHandlers = new CopyOnWriteArrayList<ErrorHandler>();
    /**
     * volatile makes a calculator set on one thread visible to the others.
     */
    private volatile ICalculateMACContent mCalculateMACContent;

    private SecurityDelegate() {
    }

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * 请求开始前的拦截点；当前没有注册拦截器组件，不做处理
     */
    public void doIntercept() {
    }

    public void handleBeforeSend(IRequestDelegate request) throws ResourceException {
        for (BeforeSendHandler handler : mBeforeSendHandlers) {
            handler.handle(request);
        }
    }

    /**
     * @return 1 当有处理器处理了错误（请求应重发），否则 0
     */
    public int handleError(IRequestDelegate request, ResourceException e) {
        for (ErrorHandler handler : mErrorHandlers) {
            // Only an exact 1 counts as handled; any other value, such as 2, moves on to the next
            // handler.
            if (handler.handle(request, e) == 1) {
                return 1;
            }
        }
        return 0;
    }

    public void setCalculateMACContent(ICalculateMACContent calculateMACContent) {
        mCalculateMACContent = calculateMACContent;
    }

    public ICalculateMACContent getCalculateMACContent() {
        return mCalculateMACContent;
    }

    public void addBeforeSendHandler(BeforeSendHandler handler) {
        if (handler != null && !mBeforeSendHandlers.contains(handler)) {
            mBeforeSendHandlers.add(handler);
        }
    }

    public void deleteBeforeSendHandler(BeforeSendHandler handler) {
        // Removing a handler that is not registered does nothing.
        mBeforeSendHandlers.remove(handler);
    }

    public void addErrorHandler(ErrorHandler handler) {
        if (handler != null && !mErrorHandlers.contains(handler)) {
            mErrorHandlers.add(handler);
        }
    }

    public void deleteErrorHandler(ErrorHandler handler) {
        mErrorHandlers.remove(handler);
    }
}
