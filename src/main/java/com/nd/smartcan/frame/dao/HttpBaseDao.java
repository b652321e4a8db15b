package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Base of the HTTP DAOs of entity T: the object id the requests address, the entity class (the
 * type argument the concrete DAO gives) and the REST operations.
 */
public abstract class HttpBaseDao<T> {

    private String mObjId;

    protected HttpBaseDao() {
    }

    protected HttpBaseDao(String id) {
        mObjId = id;
    }

    /** Id of the object the DAO addresses; null for a collection DAO. */
    public String getObjId() {
        return mObjId;
    }

    /** The entity class: the first concrete class given as type argument up the class hierarchy. */
    @SuppressWarnings("unchecked")
    protected Class<T> getEntityClass() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<T>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<T>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        return null;
    }

    public abstract <R> R put(T postObj, Map<String, Object> params, Class<R> cls) throws DaoException;

    public abstract String put(T postObj, Map<String, Object> params) throws DaoException;

    public abstract T get(Map<String, Object> params) throws DaoException;

    protected abstract <R> R get(String url, Map<String, Object> params, Class<R> cls) throws DaoException;

    public abstract <R> R post(T postObj, Map<String, Object> params, Class<R> cls) throws DaoException;

    public abstract String post(T postObj, Map<String, Object> params) throws DaoException;

    public abstract <R> R patch(Map<String, Object> field, Map<String, Object> params, Class<R> cls) throws DaoException;

    public abstract String patch(Map<String, Object> field, Map<String, Object> params) throws DaoException;

    public abstract <R> R delete(Map<String, Object> field, Class<R> cls) throws DaoException;

    public abstract String delete(Map<String, Object> field) throws DaoException;
}
