package com.nd.android.commons.bus;

/**
 * The bus with its receiver registry: {@link #registerReceiver} with no keys receives every
 * event, with keys only those events.
 */
public class EventBus2 extends EventBus {

    public static void registerReceiver(BusEventListener listener, String... keys) {
        register(listener, keys);
    }

    public static void unregisterReceiver(BusEventListener listener) {
        unregister(listener);
    }
}
