/*
 * Buffers collected events on the handler's looper thread and passes them in batches to one
 * registered EventSaver. A message with what 12345 carries an EventInfo that is appended to the
 * pending deque. Once the pending deque holds at least the threshold, swapPendingEvents moves it
 * into the current slot and saveBatch hands that deque to the saver. A message with what 12300
 * flushes whatever is left. The saver lives in a static field, so every handler instance shares
 * the one set through setEventSave.
 */
package com.nd.android.smartcan.datacollection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import java.util.Deque;
import java.util.LinkedList;

/**
 * {@link android.os.Handler} 的子类，描述如何处理日志存储。
 */
public class DataCollectionHandler extends Handler {

    // 存储事件集合的回调，由实现类提供
    private static EventSaver eventSaver;
    // 触发存储日志的阀值
    private int batchThreshold = 3;
    // 当前存储的日志队列
    private Deque<EventInfo> currentQueue;
    // 接收消息，等待存储的日志队列
    private Deque<EventInfo> pendingQueue;

    private String tag = null;

    /**
     * The threshold only ever rises above its default of 3. For example, batchSize 6 gives a
     * threshold of 6, while 2 or 3 leave it at 3.
     */
    public DataCollectionHandler(Looper mLooper, int batchSize) {
        super(mLooper);
        if (batchSize > 3) {
            this.batchThreshold = batchSize;
        }
        this.currentQueue = new LinkedList<EventInfo>();
        this.pendingQueue = new LinkedList<EventInfo>();
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg == null) {
                return;
            }
            // 收集数据、保存
            if (12345 == msg.what) {
                // A message with the event code but a missing or foreign obj is skipped here, but
                // it still runs the threshold check below.
                if (msg.obj != null && msg.obj instanceof EventInfo) {
                    // 将消息存储到队列中
                    enqueueEvent((EventInfo) msg.obj);
                }
            }

            // pending的队列是否达到阀值？满足，则执行存储
            if (isBatchFull(batchThreshold)) {
                // The saver receives the current deque object itself, not a copy.
                if (swapPendingEvents()) {
                    // 存储
                    saveBatch(currentQueue);
                }
            }

            // 停止方法跟踪，并把pending队列里面剩余数据的存储回调给APP
            if (12300 == msg.what) {
                // This runs after the threshold check above. It repeats until both queues are
                // empty; each saved deque is handed over and replaced with a new one.
                while (swapPendingEvents()) {
                    saveBatch(currentQueue);
                    currentQueue = new LinkedList<EventInfo>();

                }
            }
        } catch (Exception e) {
            // Any exception from the saver or the queues is only logged, so the looper thread
            // keeps handling later messages.
            Log.w("DataCollectionHandler", "\u5904\u7406\u65e5\u5fd7\u5b58\u50a8\u5931\u8d25" + e.getMessage());
        }
    }

    /**
     * 判断队列的大小，是否达到分批存储的阀值
     */
    private boolean isBatchFull(int limit) {
        return pendingQueue.size() >= limit;
    }

    /**
     * 将事件集合交给事件保存的实现类存储
     */
    private void saveBatch(Deque<EventInfo> it) {
        Log.d("scj", "------------------saveDataToDb---------------------");
        // With no saver registered, the batch is not stored anywhere; only a warning is logged.
        if (eventSaver != null) {
            eventSaver.save(it);
        } else {
            Log.w("DataCollectionHandler", "mEventSave is null");
        }
    }

    /**
     * 接收的事件，进入队列等待存储
     */
    private boolean enqueueEvent(EventInfo event) {
        // This takes the same class-wide lock that swapPendingEvents holds while it replaces
        // pendingQueue, so an append can't land in a deque that is being swapped out.
        synchronized (DataCollectionHandler.class) {
            pendingQueue.addLast(event);
        }
        return true;
    }

    /**
     * 交换等待队列和当前队列。
     * 如果当前队列为空，让等待队列变为当前队列开始处理。
     */
    private boolean swapPendingEvents() {
        // Pending moves into current only while current is empty. If current still holds events,
        // nothing moves and the result is true, so that same deque is saved again.
        if (currentQueue.isEmpty()) {
            synchronized (DataCollectionHandler.class) {
                if (pendingQueue.isEmpty()) {
                    // 等待队列为空，无法变更为当前队列
                    return false;
                }

                // 交换，开始处理接收的事件
                currentQueue = pendingQueue;
                pendingQueue = new LinkedList<EventInfo>();
            }
        }
        return !currentQueue.isEmpty();
    }

    /**
     * 设置事件集合存储的实现类
     */
    public static void setEventSave(String name, EventSaver save) {
        Log.d("DataCollectionHandler", name + " \u8bbe\u7f6e\u4e8b\u4ef6\u4fdd\u5b58");
        // A null or empty name leaves the previous saver in place. Any other name replaces the
        // saver for all handlers, and a null save argument is accepted.
        if (TextUtils.isEmpty(name)) {
            Log.e("DataCollectionHandler", "\u6ce8\u518c\u540d\u4e0d\u53ef\u4e3a\u7a7a\uff0c\u8bbe\u7f6e\u5931\u8d25");
        } else {
            eventSaver = save;
        }
    }
}
