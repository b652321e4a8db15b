package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * REST calls for scripts: parameters and entities as JSON text, answers as text.
 */
public interface IJSHttpBaseDao {

    String get(String resourceUri, String objId, String param) throws DaoException;

    String post(String resourceUri, String param, String entity) throws DaoException;

    String put(String resourceUri, String objId, String param, String entity) throws DaoException;

    String patch(String resourceUri, String objId, String param, String entity) throws DaoException;

    String delete(String resourceUri, String objId, String param) throws DaoException;
}
