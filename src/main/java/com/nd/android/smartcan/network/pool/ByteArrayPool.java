/*
 * Holds only a byte size limit, set once at construction and read back unchanged.
 */
package com.nd.android.smartcan.network.pool;

/**
 * 读写缓冲区池，总大小不超过 sizeLimit 字节
 */
public class ByteArrayPool {

    private final int mSizeLimit;

    public ByteArrayPool(int sizeLimit) {
        mSizeLimit = sizeLimit;
    }

    public int getSizeLimit() {
        return mSizeLimit;
    }
}
