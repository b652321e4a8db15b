/*
 * Two file helpers: a GIF check that reads a file's first six bytes, and a buffered stream copy.
 * Both report any failure as false rather than throwing. Both release their streams through the
 * shared quiet close, whatever the outcome.
 */
package com.nd.android.sdp.im.common.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具。
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** 按文件头判断是否 GIF（"GIF87a"/"GIF89a"），不看扩展名；读不到时为 false。 */
    public static boolean isGifFile(String path) {
        byte[] head = new byte[6];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // A single read that returns fewer than six bytes, including a file shorter than six
            // bytes, counts as not GIF.
            if (in.read(head) != head.length) {
                return false;
            }
            String s = new String(head, "US-ASCII");
            return s.equals("GIF87a") || s.equals("GIF89a");
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * 复制文件；目标已存在且 overwrite 为 false 时不复制。目标目录不存在时创建。返回是否复制成功。
     */
    public static boolean copyfile(File src, File dst, boolean overwrite) {
        if (src == null || !src.isFile() || dst == null) {
            return false;
        }
        if (dst.exists() && !overwrite) {
            return false;
        }
        if (dst.getParentFile() != null) {
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // output stream fails and the IOException path returns false.
            dst.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            // Both closes run even when a stream was never opened, because close skips null.
            close(out);
        }
    }

    /**
     * Ignores null and swallows any IOException from close, so callers never see close errors.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
