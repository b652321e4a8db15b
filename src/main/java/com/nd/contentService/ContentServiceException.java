/*
 * Checked exception that carries only a message string.
 */
package com.nd.contentService;

/**
 * 内容服务 SDK 的错误（参数不全、任务重复、上传/下载失败），消息为给用户看的说明。
 */
public class ContentServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ContentServiceException(String message) {
        super(message);
    }
}
