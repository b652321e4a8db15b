/*
 * Wraps a stream with a total length fixed at construction, passing reads and close straight
 * through.
 */
package com.nd.smartcan.datatransfer.assist;

import java.io.IOException;
import java.io.InputStream;

/**
 * 带已知总长度的输入流（长度未知时为负数）。
 */
public class ContentLengthInputStream extends InputStream {

    private final InputStream stream;
    private final long length;

    public ContentLengthInputStream(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }

    public long getLength() {
        return length;
    }

    @Override
    public int available() {
        // Reports the total length, not what is left, clamped to the int range: a length of -1
        // gives 0, and 5,000,000,000 gives 2147483647.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, length));
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return stream.read(buffer, offset, count);
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
