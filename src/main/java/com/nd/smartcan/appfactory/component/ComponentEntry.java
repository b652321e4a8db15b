/*
 * Describes one component: namespace, name, entry class name, href, property JSON and handler
 * event list. The fields are final, but the constructor stores the JSONObject and the List as
 * given, so their contents can still change.
 */
package com.nd.smartcan.appfactory.component;

import java.util.List;

import org.json.JSONObject;

/**
 * 组件信息类
 */

public final class ComponentEntry {

    public final String mNamespace;

    public final String mName;

    public final String mEntryClass;

    public final String mHref;

    public final JSONObject mProperty;

    public final List<HandlerEventInfo> mHandlerEventInfo;

    public ComponentEntry(String namespace, String name, String entryClass, String href, JSONObject property, List<HandlerEventInfo> handlerEventInfo) {
        mNamespace = namespace;
        mName = name;
        mEntryClass = entryClass;
        mHref = href;
        mProperty = property;
        mHandlerEventInfo = handlerEventInfo;
    }
}
