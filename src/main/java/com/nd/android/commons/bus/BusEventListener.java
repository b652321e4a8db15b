package com.nd.android.commons.bus;

/**
 * Receiver of bus events. Called on the main thread with the event key and its payload (may be
 * null).
 */
public interface BusEventListener<T> {
    void onEvent(String key, T obj);
}
