/*
 * Opens an XML file from the app's assets as a pull parser. The whole file is read into memory,
 * the stream is closed, and the parser reads from the in-memory bytes as UTF-8.
 */
package com.nd.smartcan.commons.util.helper;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的 XML 文件。
 */
public final class AssetXmlParserUtils {

    private AssetXmlParserUtils() {
    }

    /** 打开 assets/fileName 的解析器；文件不存在或无法解析时返回 null。 */
    public static XmlPullParser getAssetsXml(Context context, String fileName) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The bytes are copied into memory, so the asset stream is already closed when the
            // parser is returned.
            parser.setInput(new ByteArrayInputStream(readAll(context.getAssets().open(fileName))), "UTF-8");
            return parser;
        } catch (IOException e) {
            // Both a missing file and a parser setup error give null, so callers cannot tell the
            // two apart.
            return null;
        } catch (XmlPullParserException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
