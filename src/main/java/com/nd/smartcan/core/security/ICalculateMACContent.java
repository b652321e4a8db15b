/*
 * Computes MAC content for a request. SecurityDelegate holds one calculator that callers set and
 * read.
 */
package com.nd.smartcan.core.security;

/**
 * 计算请求的 MAC 认证内容
 */
public interface ICalculateMACContent {

    String getMACContent(IRequestDelegate request, boolean allHeader);
}
