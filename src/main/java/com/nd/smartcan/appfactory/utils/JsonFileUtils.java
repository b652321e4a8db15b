/*
 * Reads a file from the app's assets into a UTF-8 string. Missing files and read errors are logged
 * and turned into "" instead of being thrown to the caller of getJosnFromFile.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class JsonFileUtils {
    private static final String TAG = "JsonFileUtils";

    private JsonFileUtils() {

    }

    /**
     * Returns null when context is null or fileName is empty; AssetManager.open throws IOException
     * when the file does not exist.
     */
    public static InputStream getAssetsJsonFile(Context context, String fileName) throws IOException {
        if (context != null && !TextUtils.isEmpty(fileName)) {
            return context.getAssets().open(fileName);
        }
        return null;
    }

    public static String getInputStreamString(InputStream myInputStream) {
        // A null stream returns "". Bytes are gathered in 1024-byte chunks and decoded as UTF-8
        // only once all are read, so a multi-byte character split across two chunks still decodes
        // correctly.
        String outPutStringBuffer = "";

        if (myInputStream == null) {
            return outPutStringBuffer;
        }

        try {
            ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int count = -1;
            while ((count = myInputStream.read(bytes)) != -1) {
                outPutStream.write(bytes, 0, count);
            }
            bytes = outPutStream.toByteArray();
            outPutStream.close();
            outPutStringBuffer = new String(bytes, "utf-8");
        } catch (IOException e) {
            LogHandler.w(TAG, "读取 getInputStreamString  失败，请检查文件是否存在" + e.getMessage());
        } finally {
            // The stream is closed here whether or not reading succeeded, so callers must not
            // reuse it.
            if (myInputStream != null) {
                try {
                    myInputStream.close();
                } catch (IOException e) {
                    Logger.w(TAG, e.getMessage() + "");
                }
            }
        }

        return outPutStringBuffer;
    }

    public static String getJosnFromFile(Context context, String fileName) {

        String josnFrmFile = "";
        try {
            // A null stream from getAssetsJsonFile, caused by a null context or empty name,
            // becomes "" through getInputStreamString.
            josnFrmFile = getInputStreamString(JsonFileUtils.getAssetsJsonFile(context, fileName));
        } catch (IOException e) {
            LogHandler.w(TAG, "读取 fileName=" + fileName + " 失败，请检查文件是否存在" + e.getMessage());
        }
        return josnFrmFile;

    }
}
