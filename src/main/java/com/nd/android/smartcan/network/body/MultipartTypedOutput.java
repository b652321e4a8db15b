/*
 * Builds a multipart/form-data body from named parts kept in two parallel lists. Each part gets a
 * header block before it and a CRLF after it, and a closing boundary line ends the body. The
 * boundary is a random UUID fixed per instance, so mimeType, length and writeTo all agree on it.
 * length adds up the same byte pieces that writeTo emits.
 */
package com.nd.android.smartcan.network.body;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * multipart/form-data 请求体
 */
public class MultipartTypedOutput implements TypedOutput {

    private final String mBoundary = UUID.randomUUID().toString();
    private final List<String> mNames = new ArrayList<String>();
    private final List<TypedOutput> mParts = new ArrayList<TypedOutput>();

    public void addPart(String name, TypedOutput part) {
        mNames.add(name);
        mParts.add(part);
    }

    private byte[] partHeader(int index) throws IOException {
        TypedOutput part = mParts.get(index);
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(mBoundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(mNames.get(index)).append('"');
        if (part instanceof TypedFile) {
            // Only TypedFile parts get a filename attribute, taken from the file's name.
            sb.append("; filename=\"").append(((TypedFile) part).fileName()).append('"');
        }
        sb.append("\r\n");
        sb.append("Content-Type: ").append(part.mimeType()).append("\r\n");
        // A part whose length is unknown (-1) gets no Content-Length header.
        if (part.length() >= 0) {
            sb.append("Content-Length: ").append(part.length()).append("\r\n");
        }
        sb.append("\r\n");
        return sb.toString().getBytes("UTF-8");
    }

    private byte[] footer() throws IOException {
        return ("--" + mBoundary + "--\r\n").getBytes("UTF-8");
    }

    @Override
    public String mimeType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public long length() {
        try {
            long total = footer().length;
            for (int i = 0; i < mParts.size(); i++) {
                long len = mParts.get(i).length();
                // One part of unknown size makes the whole body length unknown.
                if (len < 0) {
                    return -1;
                }
                // Each part adds its header bytes, its body bytes and 2 for the trailing CRLF. The
                // footer is 42 bytes (a 36-character UUID plus six). So one 10-byte part with a
                // 100-byte header totals 42 + 100 + 10 + 2 = 154.
                total += partHeader(i).length + len + 2;
            }
            return total;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < mParts.size(); i++) {
            out.write(partHeader(i));
            mParts.get(i).writeTo(out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(footer());
    }
}
