package com.nd.android.smartcan.datacollection;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import java.util.Deque;

/**
 * 事件保存（日志事件的保存）
 */
public interface EventSaver {
    /**
     * 保存日志事件集合
     */
    void save(Deque<EventInfo> it);
}
