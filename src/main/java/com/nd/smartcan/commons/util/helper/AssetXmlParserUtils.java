package com.nd.smartcan.commons.util.helper;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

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
            parser.setInput(context.getAssets().open(fileName), "UTF-8");
            return parser;
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        }
    }
}
