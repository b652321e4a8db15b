/*
 * Builds per-user paths under external storage, checks and compares files, and deletes files or
 * whole trees. Deletion goes through the private delete helper, which empties a directory before
 * removing it. isSameFile closes its streams through the private close helper on every exit.
 * Copying is delegated to the IM library's FileUtils.
 */
package com.nd.rmpersonal.utils;

import android.os.Environment;

import com.nd.rmpersonal.ui.entry.EntryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类。应用文件放在 SD 卡的 rm/&lt;用户id&gt; 目录下。
 */
public class FileUtils {

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getUserIdSDCardPath(String userId) {
        // userId 42 gives <storage root>/rm/42. The directory is not created here.
        return getSdCardPath() + File.separator + "rm" + File.separator + userId;
    }

    public static String getCurrentUserSDCardPath() {
        return getUserIdSDCardPath(String.valueOf(EntryManager.getInstance().getCurrentUserId()));
    }

    /**
     * 路径中最后一个分隔符之后的部分
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no '/' present, lastIndexOf gives -1 and the whole path is returned, while a
        // trailing '/' gives an empty string. Only '/' counts as a separator.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isFileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static void createDirsIfNecessary(String path) {
        createDirsIfNecessary(new File(path));
    }

    public static void createDirsIfNecessary(File dir) {
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
    }

    /**
     * 复制文件，目标目录不存在时创建；成功返回true
     */
    public static boolean copy(String source, String target) {
        return com.nd.android.sdp.im.common.lib.FileUtils.copyfile(new File(source), new File(target), true);
    }

    /**
     * 删除文件或整个目录
     */
    public static void delFolder(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    /**
     * 删除 path 下各层目录中名为 name 的文件或目录
     */
    public static void delSubFilterFolder(String path, String name) {
        File dir = new File(path);
        // listFiles returns null when the path is not a readable directory, which is why both
        // listings are checked.
        File[] matched = dir.listFiles(new FileNameFilter(name));
        if (matched != null) {
            for (File f : matched) {
                delete(f);
            }
        }
        // The directory is listed again after the deletions, so removed entries are not descended
        // into.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delSubFilterFolder(child.getAbsolutePath(), name);
                }
            }
        }
    }

    /**
     * 两个路径是否指向内容相同的文件(大小相同且逐字节相同)
     */
    public static boolean isSameFile(String path1, String path2) {
        if (path1 == null || path2 == null) {
            return false;
        }
        File f1 = new File(path1);
        File f2 = new File(path2);
        // Files that are not regular files, or whose lengths differ, are rejected before any
        // reading.
        if (!f1.isFile() || !f2.isFile() || f1.length() != f2.length()) {
            return false;
        }
        InputStream in1 = null;
        InputStream in2 = null;
        try {
            in1 = new FileInputStream(f1);
            in2 = new FileInputStream(f2);
            byte[] b1 = new byte[8192];
            byte[] b2 = new byte[8192];
            int len;
            // Each chunk read from the first file is matched by reading exactly as many bytes from
            // the second. The inner loop repeats because read may return fewer bytes than asked.
            // If the second file ends early, the contents differ.
            while ((len = in1.read(b1)) > 0) {
                int off = 0;
                while (off < len) {
                    int r = in2.read(b2, off, len - off);
                    if (r < 0) {
                        return false;
                    }
                    off += r;
                }
                for (int i = 0; i < len; i++) {
                    if (b1[i] != b2[i]) {
                        return false;
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on every exit, including the early false returns inside the loop.
            close(in1);
            close(in2);
        }
    }

    private static void delete(File file) {
        // Children are deleted first because File.delete only removes empty directories. listFiles
        // is null for a plain file, which is then deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // A failure to close is ignored, so one stream failing does not stop the other
                // from being closed.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
