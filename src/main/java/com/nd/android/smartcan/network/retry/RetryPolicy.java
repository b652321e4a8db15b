/*
 * Counts retries for one request. Each retry call either uses up an attempt and sleeps for the
 * wait time, or rethrows the given exception once attempts run out.
 */
package com.nd.android.smartcan.network.retry;

import com.nd.android.smartcan.network.exception.PerformException;

/**
 * 超时重试策略：retry 在还有次数时等待后返回（请求重发），用完时抛出原异常
 */
public class RetryPolicy implements Cloneable {

    /** 不重试的模板；使用前 clone */
    public static final RetryPolicy NONE = new RetryPolicy(0, 0);

    private int mMaxNumRetries;
    private int mRetryWaitTime;
    /**
     * Starts at zero and is never reset, so one instance serves a single retry sequence.
     */
    private int mCurrentRetryCount;

    public RetryPolicy(int maxNumRetries, int retryWaitTime) {
        mMaxNumRetries = maxNumRetries;
        mRetryWaitTime = retryWaitTime;
    }

    public void setMaxNumRetries(int maxNumRetries) {
        mMaxNumRetries = maxNumRetries;
    }

    public void setRetryWaitTime(int retryWaitTime) {
        mRetryWaitTime = retryWaitTime;
    }

    public void retry(PerformException exception) throws PerformException {
        // With a maximum of 2, the first two calls return and the third throws.
        if (mCurrentRetryCount >= mMaxNumRetries) {
            throw exception;
        }
        mCurrentRetryCount++;
        if (mRetryWaitTime > 0) {
            try {
                Thread.sleep(mRetryWaitTime);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the original exception is thrown, which ends
                // retrying early.
                Thread.currentThread().interrupt();
                throw exception;
            }
        }
    }

    @Override
    public RetryPolicy clone() {
        // A clone copies the limits but not the count, so it starts fresh.
        return new RetryPolicy(mMaxNumRetries, mRetryWaitTime);
    }
}
