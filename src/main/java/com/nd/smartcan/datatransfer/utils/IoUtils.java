/*
 * Stream helpers that swallow IOException, so they fit in cleanup paths where a second failure
 * must not hide the first; both accept null and then do nothing.
 */
package com.nd.smartcan.datatransfer.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具。
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** 读完并关闭流（让连接可被复用），忽略错误。 */
    public static void readAndCloseStream(InputStream is) {
        if (is == null) {
            return;
        }
        // Reads in 32 KiB chunks; the bytes are thrown away, since only reaching the end of the
        // stream matters.
        byte[] buffer = new byte[32 * 1024];
        try {
            while (is.read(buffer) != -1) {
                // drain
            }
        } catch (IOException ignored) {
            // nothing to do
        } finally {
            closeSilently(is);
        }
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
