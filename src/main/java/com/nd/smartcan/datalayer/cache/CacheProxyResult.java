package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.interfaces.IDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outcome of a cache proxy request: how it was answered (RequestStat) and the rows it gave
 * (a list page, or the one detail object), with the page's global values. next() and
 * resultDictionary() read the rows with a cursor, as {@link IDataResult} does.
 */
public class CacheProxyResult {

    public enum RequestStat {
        useCache,
        useCacheNeedRefresh,
        requestSuccess,
        requestFailed,
        serverFailed,
        connectFailed,
        needLogin,
        permissionDeny,
        kickOut,
        keepLocalCache,
        incrementFinish,
        incrementNotFinish
    }

    /** Global value that holds the last sequence of a page (bound as ${__lastseq} for the next page). */
    static final String GLOBAL_LAST_SEQ = "__lastseq";

    public RequestStat mRequestStat;
    public List<Map<String, Object>> mListData;
    private Map<String, Object> mGlobal = new HashMap<String, Object>();
    private int mPage;
    private int mTotal = -1;
    private Exception mException;
    private int mPointer = -1;

    private CacheProxyResult(RequestStat stat, List<Map<String, Object>> rows) {
        mRequestStat = stat;
        mListData = rows;
    }

    public static CacheProxyResult resultWithStat(RequestStat stat, String msg) {
        return resultWithStat(stat, msg, null);
    }

    /** @param msg the server's error message, if any (the data layer reports failures by their stat) */
    public static CacheProxyResult resultWithStat(RequestStat stat, String msg, Exception e) {
        CacheProxyResult result = new CacheProxyResult(stat, null);
        result.mException = e;
        return result;
    }

    /** A detail object given as JSON. */
    public static CacheProxyResult detailResultWithData(String json) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = CacheProxyDb.jsonToMap(json);
        if (map != null) {
            rows.add(map);
        }
        return new CacheProxyResult(null, rows);
    }

    @SuppressWarnings("unchecked")
    public static CacheProxyResult listResultWithData(List<Object> list, Map<String, Object> global, int page) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (list != null) {
            for (Object item : list) {
                rows.add(item instanceof Map ? (Map<String, Object>) item : new HashMap<String, Object>());
            }
        }
        CacheProxyResult result = new CacheProxyResult(null, rows);
        if (global != null) {
            result.mGlobal = global;
        }
        result.mPage = page;
        return result;
    }

    /** The cached detail object of the request key. */
    public static CacheProxyResult detailResultWithRequest(String key, Api api, CacheProxyDb db) {
        return detailResultWithData(db(db).detailCacheForRequest(key));
    }

    /** The cached page of the list request. */
    public static CacheProxyResult listResultWithRequest(String key, Api api, String lastSeq, int page, CacheProxyDb db) {
        Map<String, Object> global = new HashMap<String, Object>();
        List<Map<String, Object>> rows = db(db).listRows(key, lastSeq, page, global);
        CacheProxyResult result = new CacheProxyResult(null, rows);
        result.mGlobal = global;
        result.mPage = page;
        return result;
    }

    /** Page (from 0) of the API's cached rows that match the where clause; totalRows() counts all that match. */
    public static CacheProxyResult listResultWithCondition(String wc, Api api, boolean memberRestrict, int page,
                                                           int pageSize, CacheProxyDb db) {
        CacheProxyResult result = new CacheProxyResult(RequestStat.useCache,
                db(db).listRowsWithCondition(wc, api, memberRestrict, page * pageSize, pageSize));
        result.mPage = page;
        result.mTotal = (int) parseLong(db(db).listResultFieldWithCondition("count(*)", wc, api, memberRestrict));
        return result;
    }

    /** The API's cached rows that match the where clause, from row start on, at most pageSize. */
    public static CacheProxyResult listResultWithCondition(String where, Api api, int start, int pageSize, CacheProxyDb db) {
        CacheProxyResult result = new CacheProxyResult(RequestStat.useCache,
                db(db).listRowsWithCondition(where, api, false, start, pageSize));
        result.mTotal = (int) parseLong(db(db).listResultFieldWithCondition("count(*)", where, api, false));
        return result;
    }

    /** The API's cached list row whose key field value is objId (no row when there is none). */
    public static CacheProxyResult listRow(String objId, Api api, CacheProxyDb db) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Map<String, Object> row = db(db).listRow(objId, api);
        if (row != null) {
            rows.add(row);
        }
        return new CacheProxyResult(RequestStat.useCache, rows);
    }

    private static CacheProxyDb db(CacheProxyDb db) {
        return db != null ? db : CacheProxyDb.instance();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when the result carries usable data (from the cache or the server) or an increment sync finished. */
    public boolean success() {
        return mRequestStat == RequestStat.useCache || mRequestStat == RequestStat.useCacheNeedRefresh
                || mRequestStat == RequestStat.requestSuccess || mRequestStat == RequestStat.incrementFinish;
    }

    public RequestStat getRequestStat() {
        return mRequestStat;
    }

    public Exception getException() {
        return mException;
    }

    /** Number of rows in this result. */
    public int count() {
        return mListData == null ? 0 : mListData.size();
    }

    public int page() {
        return mPage;
    }

    /** Rows in the whole list: as counted in the cache, else the server's "count"/"total" global, else count(). */
    public int totalRows() {
        if (mTotal >= 0) {
            return mTotal;
        }
        long total = MapHelper.getLongValueByKey(mGlobal, "count", MapHelper.getLongValueByKey(mGlobal, "total", -1));
        return total >= 0 ? (int) total : count();
    }

    /** Last sequence of this page, "" when the list isn't paged by sequence. */
    public String lastSeq() {
        return MapHelper.getStringValueByKey(mGlobal, GLOBAL_LAST_SEQ, "");
    }

    public Map<String, Object> getGlobalVar() {
        return mGlobal;
    }

    public boolean next() {
        if (mPointer + 1 < count()) {
            mPointer++;
            return true;
        }
        return false;
    }

    /** The current row (the first one while the cursor is before it); null when there are no rows. */
    public Map<String, Object> resultDictionary() {
        return count() == 0 ? null : mListData.get(Math.max(mPointer, 0));
    }

    public IDataResult makeDataResultFromList() {
        DataSourceBase.DataResult result = new DataSourceBase.DataResult(mListData);
        result.setGlobal(mGlobal);
        return result;
    }
}
