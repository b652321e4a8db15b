/*
 * Lets script callers work with cached REST data through plain strings, delegating to one
 * CacheDaoByUri<String> held for the object's life. Each list or get call parses its JSON
 * arguments, derives an Api identity from the table name and pushes it into both a lazily built
 * data layer and the handler. The list layer and the detail layer are each built once and reused
 * by later calls until recycle() drops them. Results leave as JSON text, either returned directly
 * or passed to an IJSDataRetrieveListener through adapter listeners. Cache search, read and clear
 * calls act on whatever Api the most recent list or get call set.
 */
package com.nd.smartcan.frame.dao;

import android.os.Handler;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js to get cache api.
 * 
 */
public class JSCacheDao implements IJSHttpCacheBaseDao {

    /**
     * page_size, key_field and sort_field must all be present in the request JSON, or
     * getListRequestParam rejects it.
     */
    final static private String KEY_PAGE_SIZE = "page_size";

    final static private String KEY_FIELD = "key_field";

    final static private String KEY_SORD_FIELD = "sort_field";

    /**
     * When true in the request JSON, list continues paging from the current layer state instead of
     * starting a new query.
     */
    final static private String KEY_NEXT_PAGE = "next_page";

    final static private String TAG = "JSCacheDao";

    /**
     * These two keys are written by addTableKey and read back to build the Api for both data
     * layers.
     */
    final static private String KEY_API_PACKAGE_NAME = "api_package_name";

    final static private String KEY_API_CLASS_NAME = "api_class_name";

    /**
     * Holds the current Api, which later cache searches, reads and clears use.
     */
    private CacheDaoByUri<String> daoHandler = null;

    /**
     * Built on first use and kept, so the page size, key field, sort field and api name of later
     * calls are ignored until recycle() clears it.
     */
    private ListDataLayer mListDataLayer = null;

    private DetailDataLayer mDetailDataLayer = null;

    /**
     * instance.
     */
    public JSCacheDao() {
        // The resource URI is empty because each data layer gets its URI from the apiName passed
        // to list or get.
        daoHandler = new CacheDaoByUri<String>() {
            @Override
            protected String getResourceUri() {
                return "";
            }
        };
    }

    /**
     * @param url
     *            url
     */
    public JSCacheDao(String url) {
        daoHandler = new CacheDaoByUri<String>(url) {
            @Override
            protected String getResourceUri() {
                return "";
            }
        };
    }

    /**
     * Only the Api part is refreshed on every call; the define built on the first call stays
     * otherwise unchanged.
     */
    private ListDataLayer getListDataLayerCustomize(String apiName, JSONObject jsonObject) {
        if (mListDataLayer == null) {
            // withApi(apiName) replaces the empty URI that newListDefine took from getResourceUri.
            DataSourceDefine define = daoHandler.newListDefine()
                    .withApi(apiName)
                    .withPagesize(jsonObject.optInt(KEY_PAGE_SIZE))
                    .withKeyField(jsonObject.optString(KEY_FIELD))
                    .withSortField(jsonObject.optString(KEY_SORD_FIELD));
            mListDataLayer = daoHandler.newListDataLayer(define);
        }

        // Setting the Api on both the define and the handler keeps the layer's cache and the
        // handler's cache searches on the same table.
        if (jsonObject.has(KEY_API_PACKAGE_NAME) && jsonObject.has(KEY_API_CLASS_NAME)) {
            Api api = new Api(jsonObject.optString(KEY_API_PACKAGE_NAME),
                    jsonObject.optString(KEY_API_CLASS_NAME));

            mListDataLayer.getDataSourceDefine().withApiId(api);
            daoHandler.setApi(api);
        }

        return mListDataLayer;
    }

    /**
     * Returns null for an empty string, for text that does not parse as a JSON object, or when any
     * of the three required keys is missing.
     */
    private JSONObject getListRequestParam(String requestParamsJson) {
        JSONObject requestJsonObject = null;
        if (!TextUtils.isEmpty(requestParamsJson)) {
            requestJsonObject = null;
            try {
                requestJsonObject = new JSONObject(requestParamsJson);
            } catch (JSONException e) {
                Logger.w(TAG, e.getMessage());
            }
            if (null != requestJsonObject) {
                if (!(requestJsonObject.has(KEY_PAGE_SIZE) && requestJsonObject.has(KEY_FIELD) && requestJsonObject
                        .has(KEY_SORD_FIELD))) {

                    requestJsonObject = null;
                }
            }
        }

        return requestJsonObject;
    }

    /**
     * Derives the Api package name from the table name, e.g. "chat-list.v2" becomes
     * "pageNamechat_list_v2"; the class name is always the constant "className". Existing keys of
     * the same name are overwritten.
     */
    private void addTableKey(String tableName, JSONObject jsonObject) {
        if (!TextUtils.isEmpty(tableName) && (null != jsonObject)) {
            String apiName = "pageName" + tableName.replace('-', '_').replace('.', '_');
            String className = "className";
            try {
                jsonObject.put(KEY_API_PACKAGE_NAME, apiName);
                jsonObject.put(KEY_API_CLASS_NAME, className);
            } catch (JSONException e) {
                Logger.w(this.getClass(), "" + e.getMessage());
            }
        }
    }

    /**
     * Synchronous list; returns null when the request JSON is rejected or tableName is empty, and
     * otherwise the page as a JSON array string.
     */
    @Override
    public String list(String apiName, String params, String requestParamsJson, boolean fromLocal,
            String tableName) throws DaoException {
        String listString = null;
        JSONObject jsonObject = null;
        jsonObject = getListRequestParam(requestParamsJson);
        // addTableKey runs before the layer lookup so the Api keys are present when
        // getListDataLayerCustomize reads them.
        if ((null != jsonObject) && !TextUtils.isEmpty(tableName)) {
            addTableKey(tableName, jsonObject);
            final Map<String, Object> map = ClientResourceUtils.turnJsonStringToMap(params);
            ListDataLayer listDataLayerCustomize = getListDataLayerCustomize(apiName, jsonObject);

            List<String> list = null;
            // The next-page branch skips applyParam, so params are ignored and the previous
            // query's conditions carry on.
            if (jsonObject.has(KEY_NEXT_PAGE) && jsonObject.optBoolean(KEY_NEXT_PAGE)) {
                list = listDataLayerCustomize.nextPage(fromLocal);
            } else {
                // A new query clears the layer's paging state before the new parameters are bound.
                listDataLayerCustomize.reset();
                listDataLayerCustomize.applyParam(map);
                list = listDataLayerCustomize.retrieveData(fromLocal);
            }
            listString = convertListToString(list);
        }
        return listString;
    }

    /**
     * Adapts list callbacks to the script listener, turning each list and map into JSON strings; a
     * null listener makes every callback a no-op.
     */
    IListDataRetrieveListener getListRetrieveListener(final IJSDataRetrieveListener listener) {
        return new IListDataRetrieveListener<String>() {

            @Override
            public void onException(Exception e) {
                if (null != listener) {
                    listener.onException(e);
                }
            }

            @Override
            public void done() {
                if (null != listener) {
                    listener.done();
                }
            }

            // Returns null, so this adapter supplies no Handler for delivering callbacks.
            @Override
            public Handler getCallBackLooperHandler() {
                return null;
            }

            @Override
            public void onServerDataRetrieve(List<String> list, Map<String, Object> map) {
                if (null != listener) {
                    listener.onServerDataRetrieve(convertListToString(list),
                            turnObjMapToString(map));
                }
            }

            // The third argument passed on is the constant true rather than aIsNextPage.
            @Override
            public void onCacheDataRetrieve(List<String> list, Map<String, Object> map,
                    boolean aIsNextPage) {
                if (null != listener) {
                    listener.onCacheDataRetrieve(convertListToString(list),
                            turnObjMapToString(map), true);
                }
            }
        };
    }

    /**
     * Asynchronous list; a null listener throws, while a rejected request JSON or empty tableName
     * is reported through listener.onException with code -2 instead of throwing.
     */
    @Override
    public void list(String apiName, IJSDataRetrieveListener listener, String params,
            String requestParamsJson, boolean fromLocal, String tableName) throws DaoException {
        JSONObject jsonObject = null;
        jsonObject = getListRequestParam(requestParamsJson);

        if (null == listener) {
            throw new DaoException(-1, "no listener");
        } else {
            if ((null != jsonObject) && !TextUtils.isEmpty(tableName)) {
                addTableKey(tableName, jsonObject);
                final Map<String, Object> map = ClientResourceUtils.turnJsonStringToMap(params);
                ListDataLayer listDataLayerCustomize = getListDataLayerCustomize(apiName, jsonObject);
                if (jsonObject.has(KEY_NEXT_PAGE) && jsonObject.optBoolean(KEY_NEXT_PAGE)) {
                    listDataLayerCustomize.nextPageAsync(getListRetrieveListener(listener));
                } else {
                    listDataLayerCustomize.reset();
                    listDataLayerCustomize.applyParam(map);
                    listDataLayerCustomize.retrieveDataAsync(getListRetrieveListener(listener),
                            fromLocal);
                }

            } else {
                listener.onException(new DaoException(-2, "param error"));
            }

        }
    }

    /**
     * Same reuse rule as the list layer: the apiName only matters on the first call after
     * construction or recycle().
     */
    private DetailDataLayer getDetailDataLayerCustomize(String apiName, JSONObject jsonObject) {
        if (mDetailDataLayer == null) {
            DataSourceDefine define = daoHandler.newDetailDefine().withApi(apiName);
            mDetailDataLayer = daoHandler.newDetailDataLayer(define);
        }
        if (jsonObject.has(KEY_API_PACKAGE_NAME) && jsonObject.has(KEY_API_CLASS_NAME)) {
            Api api = new Api(jsonObject.optString(KEY_API_PACKAGE_NAME),
                    jsonObject.optString(KEY_API_CLASS_NAME));

            mDetailDataLayer.getDataSourceDefine().withApiId(api);
            daoHandler.setApi(api);
        }
        return mDetailDataLayer;
    }

    /**
     * tableName is not used; the search runs against the Api set by the most recent list or get
     * call.
     */
    @Override
    public List<String> searhListCache(String where, int start, int pagesize, String tableName) {
        List<String> listRes = null;
        listRes = daoHandler.searhListCache(where, start, pagesize);
        return listRes;
    }

    @Override
    public String get(String apiName, String params, boolean fromLocal, String tableName)
            throws DaoException {
        String detailRes = null;
        // An empty tableName returns null without any request.
        if (!TextUtils.isEmpty(tableName)) {
            final Map<String, Object> map = ClientResourceUtils.turnJsonStringToMap(params);
            // A fresh JSON object holding only the table keys, so the Api is always derived from
            // tableName here.
            JSONObject jsonObject = new JSONObject();
            addTableKey(tableName, jsonObject);
            DetailDataLayer detailDataLayerCustomize = getDetailDataLayerCustomize(apiName,
                    jsonObject);
            detailDataLayerCustomize.applyParam(map);
            detailDataLayerCustomize.reset();
            // The cast holds because the handler and its layers are typed to String.
            detailRes = (String) detailDataLayerCustomize.get(fromLocal);
        }
        return detailRes;
    }

    @Override
    public void get(String apiName, IJSDataRetrieveListener listener, String params,
            boolean fromLocal, String tableName) throws DaoException {
        if (null == listener) {
            throw new DaoException(-1, "no listener");
        } else {

            // An empty tableName is reported through the listener rather than thrown; unlike the
            // synchronous get, no reset happens before the request.
            if (TextUtils.isEmpty(tableName)) {
                listener.onException(new DaoException(-2, "no guid"));
            } else {

                JSONObject jsonObject = new JSONObject();
                addTableKey(tableName, jsonObject);
                DetailDataLayer detailDataLayerCustomize = getDetailDataLayerCustomize(apiName,
                        jsonObject);
                final Map<String, Object> map = ClientResourceUtils.turnJsonStringToMap(params);
                detailDataLayerCustomize.applyParam(map);
                detailDataLayerCustomize.retrieveDataAsync(getDataRetrieveListener(listener),
                        fromLocal);
            }

        }
    }

    /**
     * Adapts detail callbacks, serializing the data with objectToString and passing an empty
     * string where the list adapter passes a map.
     */
    IDataRetrieveListener getDataRetrieveListener(final IJSDataRetrieveListener listener) {
        return new IDataRetrieveListener() {

            @Override
            public void onException(Exception e) {
                if (null != listener) {
                    listener.onException(e);
                }
            }

            @Override
            public void done() {
                if (null != listener) {
                    listener.done();
                }
            }

            @Override
            public Handler getCallBackLooperHandler() {
                return null;
            }

            @Override
            public void onServerDataRetrieve(Object data) {
                if (null != listener) {
                    listener.onServerDataRetrieve(objectToString(data), "");
                }
            }

            @Override
            public void onCacheDataRetrieve(Object data, boolean aIsLocal) {
                if (null != listener) {
                    listener.onCacheDataRetrieve(objectToString(data), "", aIsLocal);
                }
            }
        };
    }

    /**
     * Reads the row for the handler's object id under the current Api and returns it as JSON text.
     */
    @Override
    public String getFromListCache() {
        return daoHandler.getFromListCache();
    }

    @Override
    public void clearListCache() {
        daoHandler.clearListCache();
    }

    @Override
    public void clearDetailCache() {
        daoHandler.clearDetailCache();
    }

    /**
     * Drops both layers so the next list or get rebuilds them from its own arguments; the handler
     * and its Api remain.
     */
    @Override
    public void recycle() {
        mListDataLayer = null;
        mDetailDataLayer = null;
    }

    /**
     * <br/> 
     * 把object对象转换成string.
     * 
     * @param object
     *            the object
     * @return String 把object对象转换成string
     */
    public String objectToString(Object object) {
        // null becomes "", a String is returned unchanged, and any other object is written as JSON
        // by Jackson, with "" on failure.
        String dataJson = "";
        if (object == null) {
            dataJson = "";
        } else if (object instanceof String) {
            dataJson = (String) object;
        } else {
            ObjectMapper mapper = new ObjectMapper();
            try {
                dataJson = mapper.writeValueAsString(object);
            } catch (JsonProcessingException e) {
                dataJson = "";
            }
        }
        return dataJson;
    }

    /**
     * <br/> 
     * 把Map转换成json字符串.
     * 
     * @param map
     *            the map
     * @return the string
     */
    final String turnObjMapToString(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        if (null != map) {
            try {
                for (String key : map.keySet()) {
                    // Every value is stored as a string, so nested data stays as JSON text, e.g.
                    // {total=3} becomes {"total":"3"}.
                    jsonObject.put(key, objectToString(map.get(key)));
                }
            } catch (JSONException e) {
                Logger.w(this.getClass(), "" + e.getMessage());
            }
        }

        return jsonObject.toString();
    }

    /**
     * <br/> 
     * 把一个List 转换成String
     * 
     * @param list
     *            the list
     * @return the string
     */
    final String convertListToString(List<String> list) {
        // null stays null; otherwise elements are joined as-is, so they must already be JSON text.
        String listValue = null;
        if (null != list) {
            JSONArray jsonValues = null;
            jsonValues = new JSONArray();

            // E.g. ["{\"a\":1}", "{\"b\":2}"] gives [{"a":1},{"b":2}], and an empty list gives [].
            StringBuilder jsonValue = new StringBuilder("[");
            for (String string : list) {
                jsonValue.append(string);
                jsonValue.append(",");
            }
            // Removes the trailing comma left by the loop; skipped on an empty list, where only
            // "[" has been written.
            if (!list.isEmpty()) {
                jsonValue.deleteCharAt(jsonValue.length() - 1);
            }
            jsonValue.append("]");
            listValue = jsonValue.toString();
        }
        return listValue;
    }

}
