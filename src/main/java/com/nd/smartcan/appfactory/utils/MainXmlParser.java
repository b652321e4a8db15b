/*
 * Builds a list of ComponentEntry objects from an XML config by walking a pull parser and keeping
 * per-component state in instance fields. Start tags set nesting flags and collect component
 * attributes, properties into a JSONObject, the android class text, event handlers, and global
 * config params. The component end tag turns that state into an entry, but only when a class name
 * was found, and then resets all of it. init ignores the announce file and parses only the asset
 * named by buildFileName. The state fields are shared by every parse call on the same instance.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.commons.util.helper.AssetXmlParserUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MainXmlParser implements IComponentParser {

    private static final String TAG = "MainXmlParser";

    private static final int DEFAULT_SIZE = 20;

    /**
     * Appended to at each component end tag that has a non-empty class name.
     */
    private List<ComponentEntry> componentEntries = new ArrayList<ComponentEntry>(DEFAULT_SIZE);

    /**
     * Filled from param elements inside config, keyed by each param's "key" attribute, with the
     * element text as the value.
     */
    private HashMap<String, String> mglobalConfig = new HashMap<String, String>();

    // Vars used by the XML parser
    boolean insideFeature = false;
    boolean insideAndroid = false;
    boolean insideIOS = false;
    String namespace = "";
    String name = "";
    String href = "";
    String paramName = "";
    String paramValue = "";
    String pluginClass = "";
    /**
     * Created lazily on the first property, so a component with no properties is passed to its
     * entry as null.
     */
    JSONObject mJSONObject = null;
    boolean insideConfig = false;

    // 事件
    List<HandlerEventInfo> mHandlerEventInfo;
    boolean insideEvent = false;
    String mEventName = null;
    /**
     * Holds the raw "async" attribute of the event currently open; it is null outside an event.
     */
    String async = null;

    public HashMap<String, String> getGlobalConfig() {
        return mglobalConfig;
    }

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }

    @Override
    public void init(Context context, String buildFileName, String anounceFileName) {
        parseAssetsXml(context, buildFileName);
    }

    /**
     * 获得要解析的xml文件
     * 
     * @param filename
     *            文件不含后缀
     * @return 资源 id，找不到时返回 -1
     */
    public int getXmlFileId(Context context, String filename) {
        int id = context.getResources().getIdentifier(filename, "xml", context.getClass().getPackage().getName());
        // getIdentifier returns 0 when nothing is found. The lookup is tried first in the package
        // of the context's class, then in the app package, and -1 is returned if both fail.
        if (id == 0) {
            // 在 context 类所在的包中找不到时，改用应用包名查找
            id = context.getResources().getIdentifier(filename, "xml", context.getPackageName());
            if (id == 0) {
                Logger.e(TAG, "res/xml/" + filename + ".xml is missing!");
                id = -1;
            }
        }

        return id;
    }

    /**
     * 解析 assets/xxnamexx.xml 文件
     */
    public void parseAssetsXml(Context context, String xmlName) {

        parse(AssetXmlParserUtils.getAssetsXml(context, xmlName));
    }

    /**
     * 解析res/ xml内的xml
     */
    public void parse(Context context, int xmlId) {
        parse(context.getResources().getXml(xmlId));
    }

    public void parse(XmlPullParser xml) {
        // Starting at -1, which matches no event type, makes the first pass only call next(),
        // which moves to the first real event.
        int eventType = -1;

        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {
                this.handleStartTag(xml);
            } else if (eventType == XmlPullParser.END_TAG) {
                this.handleEndTag(xml);
            }

            try {
                eventType = xml.next();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() " + e.getMessage());
                // Parse errors end the loop. Components already completed are kept, but a
                // component still open is dropped because its end tag is never handled.
                eventType = XmlPullParser.END_DOCUMENT;
            } catch (IOException e) {
                LogHandler.e(TAG, "读取xml IO失败  " + e.getMessage());
                eventType = XmlPullParser.END_DOCUMENT;
            }
        }
    }

    /**
     * Handle the start tag of an element.
     */
    public void handleStartTag(XmlPullParser xml) {
        String strNode = xml.getName();
        if (strNode.equals("config")) {
            insideConfig = true;
        } else if (strNode.equals("event")) {
            insideEvent = true;
            // These attributes are kept until the event's end tag so that every handler nested in
            // the event can read them.
            mEventName = xml.getAttributeValue(null, "name");
            async = xml.getAttributeValue(null, "async");
        } else if (strNode.equals("component")) {
            insideFeature = true;
            namespace = xml.getAttributeValue(null, "namespace");
            name = xml.getAttributeValue(null, "name");
            href = xml.getAttributeValue(null, "href");
        } else if (insideFeature && strNode.equals("property")) {
            if (mJSONObject == null) {
                mJSONObject = new JSONObject();
            }
            paramName = xml.getAttributeValue(null, "name");
            paramValue = xml.getAttributeValue(null, "value");

            try {
                mJSONObject.put(paramName, paramValue);
            } catch (JSONException e) {
                Logger.e(TAG, "设置组件属性错误 组件是 " + name + " 属性是 " + paramName + " 值是 " + paramValue);
            }
        } else if (insideFeature && strNode.equals("android")) {
            insideAndroid = true;
        } else if (insideFeature && strNode.equals("ios")) {
            insideIOS = true;
        }// 如果不是ios USEIOS=false 那么加载android的类
        else if (insideFeature && insideAndroid && strNode.equals("class") && !insideIOS) {
            try {
                // nextText advances the parser to the class end tag, so handleEndTag never sees
                // </class>.
                pluginClass = xml.nextText();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() pluginClass " + e.getMessage());
            } catch (IOException e) {
                LogHandler.e(TAG, "解析节点 android 获取内容失败" + e.getMessage());
            }
        } else if (insideConfig && strNode.equals("param")) {
            // These locals shadow the fields of the same name, so global params leave the
            // component property fields untouched.
            String paramName = xml.getAttributeValue(null, "key");
            String paramValue = "";
            try {
                paramValue = xml.nextText();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() param " + e.getMessage());
            } catch (IOException e) {
                LogHandler.e(TAG, "解析节点 param 获取内容失败" + e.getMessage());
            }
            mglobalConfig.put(paramName, paramValue);
        }
        // 解析 component 内 event 下的 handler 节点
        if (insideFeature && insideEvent && strNode.equals("handler")) {
            if (mHandlerEventInfo == null) {
                mHandlerEventInfo = new ArrayList<HandlerEventInfo>();
            }

            HandlerEventInfo cgInfo = new HandlerEventInfo();

            cgInfo.setmWantReristerEventName(mEventName);

            // The event is treated as synchronous unless async is exactly "1": async="1" gives
            // false, while a missing attribute gives true.
            cgInfo.setIsSyncRegister(!"1".equals(async));

            String componentId = xml.getAttributeValue(null, "component");

            String handlerDealMethodName = xml.getAttributeValue(null, "name");

            cgInfo.setHandlerEventDealWithMethod(handlerDealMethodName);

            // The target id is taken verbatim from the "component" attribute, not built with
            // ProtocolUtils.
            cgInfo.setWantReristerId(componentId);

            mHandlerEventInfo.add(cgInfo);
        }
    }

    /**
     * 解析结束节点
     */
    public void handleEndTag(XmlPullParser xml) {
        String strNode = xml.getName();
        if (strNode.equals("component")) {

            // A component whose class name is empty is only logged and is not added.
            if (TextUtils.isEmpty(pluginClass)) {
                LogHandler.e(TAG, "发现组件类名是空，将来在注册的时候不能成功注册,请检查格式是否正确，namespace=" + namespace + " name=" + name);
            } else {
                // namespace, name and class name are trimmed, while href is passed as read.
                componentEntries.add(new ComponentEntry(eliminateSpaces(namespace), eliminateSpaces(name), eliminateSpaces(pluginClass), href, mJSONObject, mHandlerEventInfo));
            }

            namespace = "";
            name = "";
            href = "";
            paramName = "";
            paramValue = "";
            pluginClass = "";
            mJSONObject = null;
            insideFeature = false;
            insideAndroid = false;
            insideEvent = false;
            insideIOS = false;
            mEventName = null;
            async = null;
            mHandlerEventInfo = null;
        }
        if (strNode.equals("config")) {
            insideConfig = false;
        }
        if (strNode.equals("event")) {
            insideEvent = false;
            // Clearing the name and async here stops a later event, or a handler outside any
            // event, from inheriting them.
            mEventName = null;
            async = null;
        }
        if (strNode.equals("android")) {
            insideAndroid = false;
        }
        if (strNode.equals("ios")) {
            insideIOS = false;
        }
    }

    private String eliminateSpaces(String str) {
        // Returns null unchanged.
        return null != str ? str.trim() : str;
    }

}
