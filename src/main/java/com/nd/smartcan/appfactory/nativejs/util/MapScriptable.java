/*
 * Wraps a Map and forwards every standard Map call to it unchanged. It also adds a few extra
 * methods: delete by key or by index, the wrapped map's class name, a default value, and an array
 * of all keys. The no-argument constructor creates its own HashMap, while the other constructor
 * adopts the map it is given.
 */
package com.nd.smartcan.appfactory.nativejs.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 对 Map 的封装，所有操作都转交给内部的 Map
 */
public final class MapScriptable<K, V> implements Map {

    private final Map mMap;

    public MapScriptable() {
        mMap = new HashMap<K, V>();
    }

    public MapScriptable(Map<K, V> map) {
        // The given map is stored as is, not copied, so changes made through this wrapper or
        // through the caller's reference are seen by both.
        mMap = map;
    }

    @Override
    public void clear() {
        mMap.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return mMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return mMap.containsValue(value);
    }

    @Override
    public Set entrySet() {
        return mMap.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return mMap.equals(o);
    }

    @Override
    public Object get(Object key) {
        return mMap.get(key);
    }

    @Override
    public int hashCode() {
        return mMap.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    @Override
    public Set keySet() {
        return mMap.keySet();
    }

    @Override
    public Object put(Object key, Object value) {
        return mMap.put(key, value);
    }

    @Override
    public void putAll(Map map) {
        mMap.putAll(map);
    }

    @Override
    public Object remove(Object key) {
        return mMap.remove(key);
    }

    @Override
    public int size() {
        return mMap.size();
    }

    @Override
    public Collection values() {
        return mMap.values();
    }

    public void delete(String key) {
        mMap.remove(key);
    }

    public void delete(int index) {
        // The int is autoboxed to an Integer key, so this removes the entry whose key equals
        // Integer index, not the index-th entry; a String key "0" is not matched by delete(0).
        mMap.remove(index);
    }

    public String getClassName() {
        // Reports the runtime class of the wrapped map, for example java.util.HashMap when the
        // no-argument constructor was used.
        return mMap.getClass().getName();
    }

    public Object getDefaultValue(Class<?> clazz) {
        // The clazz argument is ignored; the result is always this object's toString().
        return toString();
    }

    /**
     * 返回当前容器的所有KEY值
     */
    public Object[] getIds() {
        // The array is sized from size() and filled in keySet() iteration order, so the order
        // follows the wrapped map.
        Object[] arr = new Object[mMap.size()];
        int i = 0;
        for (Iterator it = mMap.keySet().iterator(); it.hasNext();) {
            arr[i++] = it.next();
        }
        return arr;
    }
}
