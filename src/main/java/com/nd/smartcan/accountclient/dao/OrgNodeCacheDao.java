/*
 * Holds list and detail caches in static maps, so every instance shares them. Either clear call
 * empties that map for all instances.
 */
package com.nd.smartcan.accountclient.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * UC OrgNode 数据的本地缓存（列表、详情）
 */
public class OrgNodeCacheDao {

    private static final Map<String, Object> sDetail = new ConcurrentHashMap<String, Object>();
    private static final Map<String, Object> sList = new ConcurrentHashMap<String, Object>();

    public void clearListCache() {
        sList.clear();
    }

    public void clearDetailCache() {
        sDetail.clear();
    }
}
