/*
 * Keeps two process-wide user caches for UserDao, both static ConcurrentHashMaps that every
 * instance shares. One maps "orgName|uid" keys to single users. The other maps "name|start|count"
 * keys to search result lists. The get and put methods are package-visible and static, while the
 * clear methods are instance methods that empty the shared maps.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * UserDao 取回的用户的缓存：详情按 org/uid，列表按查询条件
 */
public class UserCacheDao {

    /**
     * ConcurrentHashMap rejects null keys and values, so callers must not store a null user or
     * list here.
     */
    private static final Map<String, User> sDetail = new ConcurrentHashMap<String, User>();
    private static final Map<String, List<User>> sList = new ConcurrentHashMap<String, List<User>>();

    static User getDetail(String key) {
        return sDetail.get(key);
    }

    static void putDetail(String key, User user) {
        sDetail.put(key, user);
    }

    static List<User> getList(String key) {
        return sList.get(key);
    }

    static void putList(String key, List<User> users) {
        sList.put(key, users);
    }

    public void clearListCache() {
        sList.clear();
    }

    public void clearDetailCache() {
        sDetail.clear();
    }
}
