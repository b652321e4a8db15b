/*
 * Reads a DNS message byte array through a single cursor. Each read checks bounds before it
 * advances, and throws WireParseException instead of running past the end. Multi-byte values are
 * read in big-endian order.
 */
package com.nd.android.smartcan.network.dns;

import com.nd.android.smartcan.network.exception.WireParseException;

/**
 * DNS 报文读取器（大端）
 */
public class DnsInput {

    private final byte[] mData;
    private int mPos;

    public DnsInput(byte[] data) {
        mData = data;
    }

    int position() {
        return mPos;
    }

    void jump(int pos) throws WireParseException {
        // Jumping to exactly the end is allowed; any read after that fails.
        if (pos < 0 || pos > mData.length) {
            throw new WireParseException("bad offset " + pos);
        }
        mPos = pos;
    }

    private void require(int n) throws WireParseException {
        if (mPos + n > mData.length) {
            throw new WireParseException("truncated message");
        }
    }

    int readU8() throws WireParseException {
        require(1);
        return mData[mPos++] & 0xff;
    }

    int readU16() throws WireParseException {
        require(2);
        // Big-endian: the bytes 0x01, 0x02 read as 258.
        int v = ((mData[mPos] & 0xff) << 8) | (mData[mPos + 1] & 0xff);
        mPos += 2;
        return v;
    }

    long readU32() throws WireParseException {
        // Reads the high 16 bits first. The long cast keeps values at or above 2^31 positive.
        return ((long) readU16() << 16) | readU16();
    }

    byte[] readBytes(int n) throws WireParseException {
        require(n);
        byte[] out = new byte[n];
        System.arraycopy(mData, mPos, out, 0, n);
        mPos += n;
        return out;
    }

    /**
     * 跳过一个（可能被压缩的）域名
     */
    void skipName() throws WireParseException {
        while (true) {
            int len = readU8();
            if (len == 0) {
                return;
            }
            // A length byte with both top bits set starts a two-byte compression pointer. The name
            // ends there, and the pointer is not followed.
            if ((len & 0xc0) == 0xc0) {
                readU8();
                return;
            }
            // Plain label bytes are skipped after a bounds check.
            require(len);
            mPos += len;
        }
    }
}
