/*
 * Immutable holder for the connection and retry settings of a login request. Its four values are
 * fixed at construction and only read afterwards.
 */
package com.nd.smartcan.accountclient.model;

/**
 * 登录请求的连接设置（毫秒 / 次数；0 表示用缺省值）
 */
public class LoginOptions {

    private final int mConnectionTimeout;
    private final int mReadTimeout;
    private final int mRetryAttempts;
    /**
     * Stored as given; the constructor does no range check, so negative values pass through
     * unchanged.
     */
    private final int mRetryDelays;

    public LoginOptions(int connectionTimeout, int readTimeout, int retryAttempts, int retryDelays) {
        mConnectionTimeout = connectionTimeout;
        mReadTimeout = readTimeout;
        mRetryAttempts = retryAttempts;
        mRetryDelays = retryDelays;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public int getRetryAttempts() {
        return mRetryAttempts;
    }

    public int getRetryDelays() {
        return mRetryDelays;
    }
}
