/*
 * Holds one collected event. The caller supplies the context, path, name, type and data, and the
 * constructor stamps the creation time from the system clock. All fields are final and exposed
 * only through getters.
 */
package com.nd.android.smartcan.datacollection.help;

import android.content.Context;

/**
 * 一条采集事件：路径、名称、类型（"begin"、"middle"、"end"）、内容（JSON 文本）和发生时间。
 */
public class EventInfo {

    private final Context context;
    private final String path;
    private final String name;
    private final String type;
    private final String data;
    private final long time;

    public EventInfo(Context context, String path, String name, String type, String data) {
        this.context = context;
        this.path = path;
        this.name = name;
        this.type = type;
        this.data = data;
        // Epoch milliseconds taken at construction, so the value records when this object was
        // built.
        this.time = System.currentTimeMillis();
    }

    public Context getContext() {
        return context;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public long getTime() {
        return time;
    }
}
