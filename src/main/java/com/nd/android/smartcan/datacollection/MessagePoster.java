/*
 * Wraps tracing events and flush requests into Messages with the codes DataCollectionHandler
 * dispatches on: 12345 for an event and 12300 for stop. A null handler, or a null event, means
 * nothing is sent.
 */
package com.nd.android.smartcan.datacollection;

import android.os.Handler;
import android.os.Message;

import com.nd.android.smartcan.datacollection.help.EventInfo;

/**
 * 消息发送处理（方法跟踪器）
 */
public final class MessagePoster {

    /**
     * 收集数据-消息发送
     *
     * @param dataCollectionBean 收集数据对应的实体
     */
    public static void postEventInfo(Handler mHandler, EventInfo dataCollectionBean) {
        if (mHandler != null && dataCollectionBean != null) {
            Message dataCollectionMessage = new Message();
            dataCollectionMessage.what = 12345;
            dataCollectionMessage.obj = dataCollectionBean;
            mHandler.sendMessage(dataCollectionMessage);
        }
    }

    /**
     * 停止跟踪-结束消息发送
     */
    public static void postAllStop(Handler mHandler) {
        if (mHandler != null) {
            Message dataCollectionMessageStop = new Message();
            dataCollectionMessageStop.what = 12300;
            mHandler.sendMessage(dataCollectionMessageStop);
        }
    }
}
