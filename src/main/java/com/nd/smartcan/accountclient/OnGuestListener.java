package com.nd.smartcan.accountclient;

/**
 * 游客访问被服务端拒绝
 */
public interface OnGuestListener {

    void onGuestAccessDenied();
}
