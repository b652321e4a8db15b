/*
 * Exposes the inherited URI-taking REST operations under public ByUri names; each method only
 * forwards its arguments to the method of the same verb and returns that result.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * REST DAO whose requests name their URI at each call.
 */
public abstract class RestDaoByUri<T> extends RestDao<T> {

    public <R> R getByUri(String uri, Map<String, Object> params, Class<R> cls) throws DaoException {
        return get(uri, params, cls);
    }

    /**
     * The entity is typed Object, not T, so any body can be sent to the given URI.
     */
    public <R> R postByUri(String uri, Object entity, Map<String, Object> params, Class<R> cls) throws DaoException {
        return post(uri, entity, params, cls);
    }

    public <R> R putByUri(String uri, Object entity, Map<String, Object> params, Class<R> cls) throws DaoException {
        return put(uri, entity, params, cls);
    }

    public <R> R patchByUri(String uri, Map<String, Object> field, Map<String, Object> params, Class<R> cls)
            throws DaoException {
        return patch(uri, field, params, cls);
    }

    /**
     * Unlike patchByUri, there is no field map here; params is the only extra input.
     */
    public <R> R deleteByUri(String uri, Map<String, Object> params, Class<R> cls) throws DaoException {
        return delete(uri, params, cls);
    }
}
