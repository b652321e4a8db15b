/*
 * Encodes the string to UTF-8 once, at construction. length reports the byte count and writeTo
 * writes those bytes unchanged.
 */
package com.nd.android.smartcan.network.body;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * JSON 文本请求体（UTF-8）
 */
public class TextTypedOutput implements TypedOutput {

    private final byte[] mBytes;

    public TextTypedOutput(String json) {
        try {
            // Null text becomes an empty body of length 0. Length counts bytes, not characters, so
            // two Chinese characters give 6.
            mBytes = (json == null ? "" : json).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String mimeType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public long length() {
        return mBytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mBytes);
    }
}
