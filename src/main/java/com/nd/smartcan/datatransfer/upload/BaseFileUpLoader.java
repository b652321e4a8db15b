/*
 * Sends a file and optional text fields as one multipart/form-data POST. It builds the head and
 * tail parts first so the full length is known before connecting. It then streams the file in 32
 * KB blocks, checking for a stop request and reporting progress after each block. It returns the
 * response body as UTF-8 text.
 */
package com.nd.smartcan.datatransfer.upload;

import android.os.Build;

import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 基于 HttpURLConnection 的上传器，按块写出文件并报告进度。非 2xx 时抛出 SelfIOException，
 * 其消息为响应体、响应码为 HTTP 状态码。
 */
public class BaseFileUpLoader implements IFileUpLoader {

    /**
     * Connect timeout of 5 seconds; reads time out after 20 seconds without data.
     */
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000;
    private static final int BUFFER_SIZE = 32 * 1024;
    private static final String CRLF = "\r\n";

    @Override
    public String upload(String url, Map<String, String> fields, String fileField, File file,
                         IDataProcessListenerForAdapter listener) throws IOException {
        // A random boundary makes it unlikely that the boundary text appears inside the file data.
        String boundary = "----" + UUID.randomUUID().toString();
        StringBuilder head = new StringBuilder();
        // With null fields, only the file part is sent.
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                head.append("--").append(boundary).append(CRLF)
                        .append("Content-Disposition: form-data; name=\"").append(field.getKey()).append("\"").append(CRLF)
                        .append("Content-Type: text/plain; charset=UTF-8").append(CRLF).append(CRLF)
                        .append(field.getValue()).append(CRLF);
            }
        }
        head.append("--").append(boundary).append(CRLF)
                .append("Content-Disposition: form-data; name=\"").append(fileField).append("\"; filename=\"")
                .append(file.getName()).append("\"").append(CRLF)
                .append("Content-Type: application/octet-stream").append(CRLF).append(CRLF);
        // Head and tail are encoded once as UTF-8, so their byte lengths can be added to the file
        // size below.
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tailBytes = (CRLF + "--" + boundary + "--" + CRLF).getBytes("UTF-8");
        // Read before the upload, so progress totals count file bytes only, without head or tail.
        long total = file.length();

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
        conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Example: a 10,000-byte file with a 200-byte head and a 50-byte tail gives 10,250.
        long length = headBytes.length + total + tailBytes.length;
        // Only KITKAT and later accept a long length; older versions take an int. If the length
        // exceeds the int range, the body is sent in chunks instead of with a fixed length.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            conn.setFixedLengthStreamingMode(length);
        } else if (length <= Integer.MAX_VALUE) {
            conn.setFixedLengthStreamingMode((int) length);
        } else {
            conn.setChunkedStreamingMode(BUFFER_SIZE);
        }
        try {
            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long sent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // The stop check runs after each block is read, before it is written, so a
                    // stopped upload ends with an IOException and no further writes.
                    if (listener != null && listener.isStop()) {
                        throw new IOException("upload stopped");
                    }
                    out.write(buffer, 0, len);
                    sent += len;
                    if (listener != null) {
                        // Reports file bytes sent so far against the file size; for example, after
                        // two full blocks this is 65536.
                        listener.onNotifyProgress(sent, total);
                    }
                }
            } finally {
                IoUtils.closeSilently(in);
            }
            out.write(tailBytes);
            out.close();

            int code = conn.getResponseCode();
            // Integer division keeps only the status class: 201 gives 2 and passes, while 404
            // gives 4 and throws.
            if (code / 100 != 2) {
                // The error body becomes the exception message, and the code and reason phrase are
                // attached.
                SelfIOException e = new SelfIOException(readBody(conn.getErrorStream()), null);
                e.setResponseCode(code);
                e.setExtendMessage(conn.getResponseMessage());
                throw e;
            }
            return readBody(conn.getInputStream());
        } finally {
            // Runs on success and on every failure path, so the connection is always released.
            conn.disconnect();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        // getErrorStream can return null, and a missing body reads as an empty string.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            IoUtils.closeSilently(in);
        }
        // The collected bytes are decoded as UTF-8 without checking the response charset.
        return bos.toString("UTF-8");
    }
}
