/*
 * Body backed by a file. The file's contents are streamed on each writeTo call, and length reports
 * the file's current size.
 */
package com.nd.android.smartcan.network.body;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件请求体
 */
public class TypedFile implements TypedOutput {

    private final String mMimeType;
    private final File mFile;

    public TypedFile(String mimeType, File file) {
        mMimeType = mimeType;
        mFile = file;
    }

    public String fileName() {
        return mFile.getName();
    }

    @Override
    public String mimeType() {
        return mMimeType;
    }

    @Override
    public long length() {
        // File.length returns 0 for a missing file, so this never reports -1.
        return mFile.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        // A new stream is opened for every writeTo call, so the body can be written more than
        // once. The finally block closes it even when a write fails.
        InputStream in = new FileInputStream(mFile);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }
}
