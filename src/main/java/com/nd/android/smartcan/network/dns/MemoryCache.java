/*
 * Bounded map with least-recently-used eviction, built on an access-ordered LinkedHashMap. Every
 * method synchronizes on the cache, so all callers share one lock.
 */
package com.nd.android.smartcan.network.dns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 线程安全的有界 LRU 表，超过 maxCapacity 时丢弃最久未用的项
 */
public class MemoryCache<K, V> {

    private final Map<K, V> mMap;

    public MemoryCache(int initialCapacity, final int maxCapacity) {
        // The true flag orders entries by access, so get moves an entry to the newest end. After a
        // put pushes size above maxCapacity, the eldest entry is dropped.
        mMap = new LinkedHashMap<K, V>(initialCapacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxCapacity;
            }
        };
    }

    public synchronized V get(K key) {
        return mMap.get(key);
    }

    public synchronized V put(K key, V value) {
        return mMap.put(key, value);
    }

    public synchronized V remove(K key) {
        return mMap.remove(key);
    }

    public synchronized boolean containsKey(K key) {
        return mMap.containsKey(key);
    }
}
