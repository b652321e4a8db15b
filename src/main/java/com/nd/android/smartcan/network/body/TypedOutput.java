/*
 * Contract for request bodies: a content type, a byte length, and a method that writes the bytes.
 */
package com.nd.android.smartcan.network.body;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求体
 */
public interface TypedOutput {

    String mimeType();

    /** 字节数；未知时 -1 */
    long length();

    void writeTo(OutputStream out) throws IOException;
}
