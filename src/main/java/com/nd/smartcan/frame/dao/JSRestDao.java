/*
 * Passes script REST calls to one RestDaoByUri<String>, whose resource URI is empty so each call
 * supplies its own. Each method builds the URI as resourceUri or resourceUri/objId, turns the JSON
 * parameter string into a map, and returns the response body as a string.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * Js to get rest api.
 * 
 */
public class JSRestDao implements IJSHttpBaseDao {

    final private static String BACK_SLAH = "/";

    private RestDaoByUri<String> daoHandler = null;
    
    private static final String TAG = "JSRestDao";

    /**
     * instance.
     */
    public JSRestDao() {
        daoHandler = new RestDaoByUri<String>() {

            @Override
            protected String getResourceUri() {
                return "";
            }
        };
    }

    @Override
    public String get(String resourceUri, String objId, String param) throws DaoException {
        String uri = resourceUri;
        // Only get checks objId: a null or empty id leaves the URI as resourceUri.
        if (objId != null && objId.length() != 0) {
            uri = resourceUri + BACK_SLAH + objId;
        }
        final Map<String, Object> map = ClientResourceUtils.turnJsonStringToMap(param);
        return daoHandler.getByUri(uri, map, String.class);
    }

    @Override
    public String post(String resourceUri, String param, String entity) throws DaoException {
        String uri = resourceUri;
        final Map<String, Object> map = ClientResourceUtils.turnJsonStringToMap(param);
        return daoHandler.postByUri(uri, entity, map, String.class);
    }

    @Override
    public String put(String resourceUri, String objId, String param, String entity)
            throws DaoException {
        // put, patch and delete append the id with no empty check, so an empty id leaves a
        // trailing slash.
        String uri = resourceUri + BACK_SLAH + objId;
        final Map<String, Object> map = ClientResourceUtils.turnJsonStringToMap(param);
        return daoHandler.putByUri(uri, entity, map, String.class);
    }

    @Override
    public String patch(String resourceUri, String objId, String param, String entity)
            throws DaoException {
        String uri = resourceUri + BACK_SLAH + objId;
        // patch also turns the entity JSON into a map, while post and put send the entity string
        // unchanged.
        return daoHandler.patchByUri(uri, ClientResourceUtils.turnJsonStringToMap(entity),
                ClientResourceUtils.turnJsonStringToMap(param), String.class);
    }

    @Override
    public String delete(String resourceUri, String objId, String param) throws DaoException {
        String uri = resourceUri + BACK_SLAH + objId;
        final Map<String, Object> map = ClientResourceUtils.turnJsonStringToMap(param);

        return daoHandler.deleteByUri(uri, map, String.class);
    }

}
