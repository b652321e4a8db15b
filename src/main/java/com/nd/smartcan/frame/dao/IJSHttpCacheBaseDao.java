/*
 * List and get each come in two forms: one returns the result as text, the other reports it
 * through IJSDataRetrieveListener.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Cached list and detail requests for scripts; tableName names the local cache.
 */
public interface IJSHttpCacheBaseDao {

    String list(String apiName, String params, String requestParamsJson, boolean fromLocal, String tableName)
            throws DaoException;

    /**
     * Listener form of the list above, taking the same arguments plus the listener.
     */
    void list(String apiName, IJSDataRetrieveListener listener, String params, String requestParamsJson,
              boolean fromLocal, String tableName) throws DaoException;

    List<String> searhListCache(String where, int start, int pagesize, String tableName);

    String get(String apiName, String params, boolean fromLocal, String tableName) throws DaoException;

    /**
     * Listener form of the get above, taking the same arguments plus the listener.
     */
    void get(String apiName, IJSDataRetrieveListener listener, String params, boolean fromLocal, String tableName)
            throws DaoException;

    String getFromListCache();

    void clearListCache();

    void clearDetailCache();

    void recycle();
}
