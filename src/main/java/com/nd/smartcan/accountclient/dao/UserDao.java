/*
 * Looks users up on the UC service and keeps each result in UserCacheDao. search builds a cache
 * key from its arguments, returns a cached list when mUseCache allows it, and otherwise sends a
 * GET request and stores the result. get does the same for one user, but a per-call flag decides
 * whether the cache is read. ResourceException from the request is wrapped in DaoException.
 */
package com.nd.smartcan.accountclient.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * UC 用户查询：GET ${UCBaseUrl}users/{uid}[?org_name=]，GET ${UCBaseUrl}users/actions/search?name=&$offset=&$limit=
 */
public class UserDao {

    /**
     * Only search reads this flag; get uses its own useCache argument instead.
     */
    private final boolean mUseCache;

    UserDao(boolean useCache) {
        mUseCache = useCache;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class UserList {
        @JsonProperty("items")
        public List<User> items;
    }

    public List<User> search(String field, int start, int count) throws DaoException {
        // For example, field "li" with start 0 and count 20 gives the key "li|0|20", so every
        // different page of results is cached under its own key.
        String key = field + "|" + start + "|" + count;
        if (mUseCache && UserCacheDao.getList(key) != null) {
            return UserCacheDao.getList(key);
        }
        ClientResource clientResource = new ClientResource(
                "${UCBaseUrl}users/actions/search?name=${name}&$offset=" + start + "&$limit=" + count);
        clientResource.bindArgument("name", field);
        try {
            UserList list = clientResource.get(UserList.class);
            // A missing body or a missing "items" field becomes an empty list, so callers never
            // receive null and the cache never receives a null value.
            List<User> users = list == null || list.items == null ? new ArrayList<User>() : list.items;
            // Results are stored even when mUseCache is false, so an instance that does use the
            // cache can later read them.
            UserCacheDao.putList(key, users);
            return users;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public User get(long uid, String orgName, boolean useCache) throws DaoException {
        // A null orgName becomes the text "null", so uid 42 with no organisation is cached under
        // "null|42".
        String key = orgName + "|" + uid;
        if (useCache && UserCacheDao.getDetail(key) != null) {
            return UserCacheDao.getDetail(key);
        }
        String url = "${UCBaseUrl}users/" + uid;
        ClientResource clientResource;
        // The org_name parameter is added only for a non-empty name; null and "" both request
        // users/{uid} without it.
        if (orgName != null && orgName.length() > 0) {
            clientResource = new ClientResource(url + "?org_name=${org}");
            clientResource.bindArgument("org", orgName);
        } else {
            clientResource = new ClientResource(url);
        }
        try {
            User user = clientResource.get(User.class);
            // A null user is returned without being stored, because the map cannot hold null
            // values.
            if (user != null) {
                UserCacheDao.putDetail(key, user);
            }
            return user;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
