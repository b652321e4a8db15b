package com.nd.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide publish/subscribe bus keyed by event name. Events are delivered on the main
 * thread: at once when posted there, otherwise through the main looper.
 * Receivers register through {@link EventBus2}.
 */
public class EventBus {

    /** Receiver -> keys it listens to; an empty set means every key. */
    static final Map<BusEventListener, Set<String>> receivers = new ConcurrentHashMap<>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postEvent(String key) {
        postEvent(key, null);
    }

    public static void postEvent(final String key, final Object obj) {
        if (key == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(key, obj);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(key, obj);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(String key, Object obj) {
        for (Map.Entry<BusEventListener, Set<String>> entry : receivers.entrySet()) {
            Set<String> keys = entry.getValue();
            // A receiver removed by an earlier one during this delivery gets nothing more.
            if ((keys.isEmpty() || keys.contains(key)) && receivers.containsKey(entry.getKey())) {
                entry.getKey().onEvent(key, obj);
            }
        }
    }

    static void register(BusEventListener listener, String... keys) {
        if (listener == null) {
            return;
        }
        Set<String> set = new HashSet<>();
        if (keys != null) {
            Collections.addAll(set, keys);
        }
        receivers.put(listener, set);
    }

    static void unregister(BusEventListener listener) {
        if (listener != null) {
            receivers.remove(listener);
        }
    }
}
