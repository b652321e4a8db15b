package com.nd.smartcan.frame.dao;

/**
 * Cache DAO whose list and detail URIs are given in the data source defines rather than by
 * getResourceUri().
 */
public abstract class CacheDaoByUri<T> extends CacheDao<T> {

    public CacheDaoByUri() {
        super();
    }

    public CacheDaoByUri(String aApi) {
        super(aApi);
    }
}
