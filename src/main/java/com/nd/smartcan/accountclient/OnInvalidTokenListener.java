package com.nd.smartcan.accountclient;

/**
 * 令牌被服务端判为无效（登录状态已清除）
 */
public interface OnInvalidTokenListener {

    void onInvalidToken();
}
