/*
 * Counts items per display title along with an overall total. increatement maps an int type to a
 * title through a cache, then adds one to that title's count and to the total. For example, types
 * 1, 1, 2 titled A, A, B give a map of A=2 and B=1 with a total of 3.
 */
package com.nd.rmpersonal.ui.contacts.summary;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 把数据的变化传递给它，就可以知道每个类型的总数和全部的总数。
 * 要使用这个类，需重写getTitle提供类型对应的标题，并在循环中调用增量方法。
 */
public class TitleCounter {
    private long totalCount;
    //“标题 —— 总数”词汇表
    private Map<String, Integer> countMap;
    //类型文字缓存
    private Map<Integer, String> titleCache;

    public TitleCounter() {
        totalCount = 0;
        countMap = new HashMap<>();
        titleCache = new HashMap<>();
    }

    /**
     * 将某种类型的数据总数增加1。建议在循环中调用。
     */
    public void increatement(int key) {
        totalCount++;
        addCount(resolveTitle(key));
    }

    /**
     * 将某个title的总数增加1
     */
    private void addCount(String title) {
        if (countMap.containsKey(title)) {
            countMap.put(title, countMap.get(title) + 1);
        } else {
            countMap.put(title, 1);
        }
    }

    /**
     * The title cache is kept, so titles resolved before clear are reused afterwards.
     */
    public void clear() {
        totalCount = 0;
        countMap.clear();
    }

    public HashMap<String, Integer> getDataMap() {
        Iterator<Map.Entry<String, Integer>> entryIterator = countMap.entrySet()
                .iterator();
        // The returned map is a new HashMap filled entry by entry, so callers can change it
        // without affecting the counter's own counts.
        HashMap<String, Integer> map = new HashMap<>();
        while (entryIterator.hasNext()) {
            Map.Entry<String, Integer> titleEntry = entryIterator.next();
            map.put(titleEntry.getKey(), titleEntry.getValue());
        }
        return map;
    }

    /**
     * 获取某类型的标题并缓存，被增量方法调用，无外部调用需求。
     */
    private String resolveTitle(int key) {
        // containsKey is true even for a cached null title, so getTitle runs at most once per
        // type.
        if (!titleCache.containsKey(key)) {
            titleCache.put(key, getTitle(key));
        }
        return titleCache.get(key);
    }

    /**
     * 获取某类型的标题，默认返回null
     */
    public String getTitle(int key) {
        // Without an override every type resolves to null, so all counts pool under a single null
        // key in countMap.
        return null;

    }

    public long getTotalCount() {
        return totalCount;
    }
}
