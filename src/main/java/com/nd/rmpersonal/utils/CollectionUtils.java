/*
 * Runs a callback over each element of a collection or each entry of a map. The callback can end
 * the walk early by returning false or null. A null container or a null callback does nothing.
 */
package com.nd.rmpersonal.utils;

import java.util.Collection;
import java.util.Map;

import rx.functions.Func1;
import rx.functions.Func2;

public class CollectionUtils {

    /**
     * 遍历集合，func返回false或null时停止遍历
     */
    public static <T> void iteratorOperator(Collection<T> collection, Func1<T, Boolean> func) {
        if (collection == null || func == null) {
            return;
        }
        // Elements come in the collection's own iteration order, and only a Boolean.TRUE result
        // moves on to the next one.
        for (T t : collection) {
            Boolean call = func.call(t);
            if (call != null) {
                if (!call) {
                    return;
                }
            } else {
                return;
            }

        }

    }

    /**
     * 遍历Map，func返回false或null时停止遍历
     */
    public static <K, V> void iteratorOperator(Map<K, V> map, Func2<K, V, Boolean> func) {
        if (map == null || func == null) {
            return;
        }
        // Entries come in the map's own iteration order: insertion order for a LinkedHashMap, and
        // no fixed order for a HashMap.
        for (Map.Entry<K, V> entry : map.entrySet()) {
            Boolean call = func.call(entry.getKey(), entry.getValue());
            if (call != null) {
                if (!call) {
                    return;
                }
            } else {
                return;
            }

        }

    }
}
