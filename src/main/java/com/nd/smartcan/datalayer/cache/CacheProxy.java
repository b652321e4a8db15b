/*
 * Wraps one HttpWrapper request with a local cache in CacheProxyDb, for either a paged list or a
 * single detail response. Before a request is sent, generateUniqueKey adds the paging GET fields
 * and derives a cache key that leaves out the paging parameters, then binds the pager arguments
 * and the stored list tick. The send methods first look in the cache through queryCache and then
 * decide whether to call the network. cacheResult maps the HTTP status to a CacheProxyResult and
 * stores list or detail data, using the abstract response getters that subclasses supply. The
 * paging, increment and key fields are shared state that the background threads started here read
 * and change.
 */
package com.nd.smartcan.datalayer.cache;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datalayer.cache.CacheProxyResult.RequestStat;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.datalayer.tools.WorkerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Subclasses parse the server response; this base class owns the cache-or-network decision, the
 * paging state and the writes to CacheProxyDb.
 */
public abstract class CacheProxy {

    // 获取数据缓存模式
    protected CacheMode mCacheMode;
    // HTTP客户端
    protected HttpWrapper mHttpClient;
    /**
     * Filled by cacheResult from the HTTP client's map response just before the abstract response
     * getters are called, so subclasses can read it there.
     */
    protected Map<String, Object> mResponseJson;
    /**
     * Filled by cacheResult from the HTTP client's list response, alongside mResponseJson.
     */
    protected List<Object> lResponseJson;
    /**
     * When true, the send methods skip the early return from queryCache and always go to the
     * network.
     */
    protected boolean mForceRequest = false;
    /**
     * Makes the send methods take the sendIncrementRequest path; init resets it to false and
     * sendIncrementRequest sets it to true.
     */
    protected boolean mIncrementMode = false;
    /**
     * Set by generateUniqueKey when increment mode finds no stored list tick; saveListCache then
     * holds back the tick while more pages remain.
     */
    protected boolean mIncrementInit = false;
    protected boolean mLoginRequired = false;
    protected String mWc;
    protected String mLastSeq = "";// 下一页的最小序列
    protected int mPage = 0;// 下一页的页号
    /**
     * Used for the start offset (page * size), for the bound __count argument and by haveNextPage.
     */
    protected int mPageSize = 100;
    /**
     * Field read from the detail JSON to get the detail row key; when it is empty the key is "0".
     */
    protected String mKeyField = "";
    protected String mSortField = "";
    /**
     * cacheResult caps this at 99999999, the same value setNeverExpire writes.
     */
    protected long mExpire = 0;
    protected int mLastPageCondition;// 0：带上条件,依据页来判断是否是最后一页
    // 如果筛选条件不加,按分页取出的数据小于分页大小
    // 1：直接依据取出的数据的个数小于分页大小,不带上筛选条件,做是否是最后一页的判断
    protected Api mApi;
    /**
     * Cache key computed by generateUniqueKey; every CacheProxyDb read and write in this class
     * uses it.
     */
    protected String mUniqueKey;
    /**
     * The four mApiParamNameFor* names are GET parameter names; when one is empty,
     * generateUniqueKey does not add that field.
     */
    protected String mApiParamNameForStart;
    protected String mApiParamNameForPage;
    protected String mApiParamNameForPageSize;
    protected String mApiParamNameForLastSeq;
    protected Map<String, String> mOtherParam = new HashMap<String, String>();
    /**
     * Set by init; the updateExpire* methods fetch the instance on demand when it is still null.
     */
    protected CacheProxyDb mCacheDb;

    public int getLastPageCondition() {
        return mLastPageCondition;
    }

    public void setLastPageCondition(int condition) {
        mLastPageCondition = condition;
    }

    /**
     * Condition 0 treats any non-empty page as possibly followed by another; other values need a
     * full page. For example, with page size 100 and 40 items, condition 0 gives true and
     * condition 1 gives false.
     */
    private boolean haveNextPage(int nCount) {
        if (0 == mLastPageCondition) {
            if (nCount <= 0) {
                return false;
            }
        }
        else {
            if (nCount < mPageSize) {
                return false;
            }
        }
        return true;
    }

    // 响应返回tick：HTTP头里的tick字段
    protected static final String kHeaderFieldTick = "tick";
    // 响应返回tick：HTTP头里的inform_tick字段
    protected static final String kHeaderFieldInformTick = "inform_tick";

    // request缓存的header字段
    protected static final String kInfoFieldKeyField = "keyField";
    protected static final String kInfoFieldSortField = "sortField";
    protected static final String kInfoFieldTick = "tick";
    protected static final String kInfoFieldExpire = "expire";
    protected static final String kInfoFieldPage = "page";
    protected static final String kInfoFieldIncrementMode = "incrementMode";
    protected static final String kInfoFieldIncrementTick = "incrementTick";
    protected static final String kInfoFieldLastSeq = "lastSeq";

    // 响应数据的参数
    protected static final String kPagerFieldCount = "__count"; // 每页数量条数
    protected static final String kPagerFieldPage = "__page"; // 条件条件：页号
    protected static final String kPagerFieldLastSeq = "__lastseq";
    protected static final String kPagerFieldStart = "__start";
    protected static final String kPagerFieldListTick = "__timestamp";

    // HTTP响应状态码
    protected static final int STAT_OK = 200;
    protected static final int STAT_NO_CHANGE = 304;
    protected static final int STAT_NEED_LOGIN = 401;
    protected static final int STAT_UNAUTHORIZE = 403; // 没有权限
    protected static final int STAT_ERROR = 406;
    protected static final int STAT_KICKOUT = 409;

    public void setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
    }

    /**
     * Must run before any request, because every send path uses mHttpClient and mCacheDb; it also
     * turns increment mode off again.
     */
    public void init(final HttpWrapper httpClient, final Api api) {
        mHttpClient = httpClient;
        mApi = api;
        mCacheDb = CacheProxyDb.instance();
        mIncrementMode = false;
    }
    
    public void setKeyField(String field) {
        mKeyField = field;
    }
    
    public void setSortField(String field) {
        mSortField = field;
    }

    public void setApiParamNameForStart(String name) {
        mApiParamNameForStart = name;
    }

    public void setApiParamNameForPage(String name) {
        mApiParamNameForPage = name;
    }

    public void setApiParamNameForPageSize(String name) {
        mApiParamNameForPageSize = name;
    }

    public void setApiParamNameForLastSeq(String name) {
        mApiParamNameForLastSeq = name;
    }
    
    public long getExpire() {
        return mExpire;
    }
    
    public void setExpire(long expire) {
        mExpire = expire;
    }

    /**
     * Uses the same ceiling that cacheResult clamps mExpire to, so the two never disagree.
     */
    public void setNeverExpire() {
        mExpire = 99999999;
    }

    public Api getApi() {
        return mApi;
    }

    /**
     * 
     *
     * 描述：返回Api的Namespace
     *
     */
    public String getApiNs() {
        return mApi.ns;
    }

    /**
     * 
     *
     * 描述：返回Api的Name
     *
     */
    public String getApiName(){
        return mApi.name;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    /**
     * 
     * 
     * 描述：由用户决定是否跳过缓存
     * 
     */
    public void setForceRequest(boolean forceRequest) {
        mForceRequest = forceRequest;
    }

    /**
     * Only stores the value; it is sent as a GET field and bound as __lastseq at the next
     * generateUniqueKey.
     */
    public void setNextPageWithLastSeq(String lastSeq) {
        mLastSeq = lastSeq;
        Logger.i(getClass(), "setLastSeq=" + lastSeq);
    }

    public void setPage(int page) {
        mPage = page;
    }

    /**
     * 
     *
     * 描述：获取当前页码
     *
     */
    public int getPage() {
        return mPage;
    }

    /**
     * 
     *
     * 描述：定位下一页
     *
     */
    public void nextPage() {
        // Changes only the counter; the new page reaches the request when generateUniqueKey runs
        // again.
        setPage(mPage + 1);
    }

    /**
     * 
     *
     * 描述：设置每页的数量
     *
     */
    public void setPageSize(int size) {
        mPageSize = size;
    }

    public int getPageSize() {
        return mPageSize;
    }

    /**
     * 
     *
     * 描述：增量模式,一般为上拉加载下一页用
     *
     */
    public void setIncrementMode(boolean mode) {
        mIncrementMode = mode;
    }

    public boolean isIncrement() {
        return mIncrementMode;
    }
    
    /**
     * 
     * 描述：该Api是否需要登录后才能访问
     *
     */
    public boolean isLoginRequired(){
        return mLoginRequired;
    }

    public void setWC(String wc) {
        mWc = wc;
    }

    /**
     * 
     * 获取唯一wc
     */
    public String getWC(){
        return mWc;
    }
    
    public String getUniqueKey() {
        return mUniqueKey;
    }
    
    /**
     * 
     *
     * 描述：运行前最后一步，生成内部使用的key
     *
     */
    private void generateUniqueKey() {
        // In list mode the GET fields are added first, for example page 2 with size 20 sends
        // start=40, page=2 and pageSize=20; a failure while adding them is only logged.
        if (mCacheMode == CacheMode.listCache) {
            try {
                if(!StringUtils.isEmpty(mApiParamNameForStart)) {
                    mHttpClient.addGetField(mApiParamNameForStart, String.valueOf(mPage*mPageSize));
                }

                if(!StringUtils.isEmpty(mApiParamNameForLastSeq)) {
                    mHttpClient.addGetField(mApiParamNameForLastSeq, mLastSeq);
                }

                if(!StringUtils.isEmpty(mApiParamNameForPage)) {
                    mHttpClient.addGetField(mApiParamNameForPage, String.valueOf(mPage));
                }

                if(!StringUtils.isEmpty(mApiParamNameForPageSize)) {
                    mHttpClient.addGetField(mApiParamNameForPageSize, String.valueOf(mPageSize));
                }
            } catch (Exception e) {
                Logger.w(getClass(), e.getMessage() + "");
            }
        }

        // Leaving the page, lastSeq and start parameters out of the key makes all pages of one
        // list share a single cache key; in increment mode the page size is left out too.
        List<String> filterKeys = new Vector<String>();
        filterKeys.add(mApiParamNameForLastSeq);
        filterKeys.add(mApiParamNameForPage);
        filterKeys.add(mApiParamNameForStart);
        List<String> childKeys = getIdentifierExceptKeys();
        if (childKeys != null) {
            filterKeys.addAll(childKeys);
        }
        if (mIncrementMode) {
            filterKeys.add(mApiParamNameForPageSize);
        }

        // __count stays in the key while the per-page pager arguments are removed before the key
        // is computed, so they cannot split the key; they are bound again right afterwards.
        if (mCacheMode == CacheMode.listCache) {
            mHttpClient.bindArgument(kPagerFieldCount, String.valueOf(mPageSize));
            mHttpClient.delBindArgument(kPagerFieldPage);
            mHttpClient.delBindArgument(kPagerFieldLastSeq);
            mHttpClient.delBindArgument(kPagerFieldStart);
            mHttpClient.delBindArgument(kPagerFieldListTick);
        }
        mUniqueKey = mHttpClient.uniqueIdentifier(filterKeys);
        if (mCacheMode == CacheMode.listCache) {
            mHttpClient.bindArgument(kPagerFieldPage, String.valueOf(mPage));
            mHttpClient.bindArgument(kPagerFieldLastSeq, mLastSeq);
            mHttpClient.bindArgument(kPagerFieldStart, String.valueOf(mPage*mPageSize));

            // The tick stored for this key is sent as __timestamp; an empty or "0" tick sends "0",
            // and in increment mode that starts an initial full load.
            String tickStr = mCacheDb.tickForListRequest(mUniqueKey);
            if (TextUtils.isEmpty(tickStr) || TextUtils.equals(tickStr, "0")) {
                // 本地没有tick时，增量请求从头初始化
                if (mIncrementMode) {
                    mIncrementInit = true;
                }
                mHttpClient.bindArgument(kPagerFieldListTick, "0");
            } else {
                mHttpClient.bindArgument(kPagerFieldListTick, tickStr);
            }
        }
    }

    /**
     * 
     * 描述：生成缓存key时需要过滤的参数
     */
    public List<String> getIdentifierExceptKeys() {
        return null;
    }

    public interface VoidBlock {
        boolean block();
    }

    /**
     * These abstract getters read the current response; cacheResult, saveDetailCache and
     * saveListCache call them after the request has finished.
     */
    protected abstract String getErrorMsgFromResponse();

    protected abstract String getDetailFromResponse();

    protected abstract List<Object> getListDataFromResponse();

    protected abstract String getDeletedFromResponse();

    protected abstract Map<String, Object> getListGlobalFromResponse();

    protected abstract long getResponseTick();

    /**
     * The default of null leaves the inform tick at 0 in cacheResult, so no expire inform is sent.
     */
    public Map<String, Object> getHeader() {
        return null;
    }

    /**
     * Parses the detail JSON and reads mKeyField; a parse error or a missing field (toString on
     * null) is swallowed, and the key stays "0".
     */
    protected String getDetailKeyFromResponse() {
        String key = "0";
        if (StringUtils.isEmpty(mKeyField)) {
            key = "0";
        } else {
            try {
                String json = getDetailFromResponse();
                Json2Std j2s = new Json2Std(json);
                Map<?, ?> detail = j2s.getResultMap();
                Object oKey = detail.get(mKeyField);
                key = oKey.toString();
            } catch (Exception e) {
            }
        }
        return key;
    }

    /**
     * Folds every 2xx code to 200 so that cacheResult treats it as success; for example, 204
     * becomes 200, while 304 or 500 pass through unchanged.
     */
    protected int getReturnStatus() {
        int code = getReturnCode();
        if (code < 200 || code >= 300) {
        }
        else {
            code = STAT_OK;
        }

        return code;
    }

    /**
     * 
     * 描述：获取HTTP返回码
     */
    protected int getReturnCode() {
        return mHttpClient.getHttpStatus();
    }

    /**
     * 
     * 描述：设置额外的参数值
     * @param key key
     * @param value 属性值
     */
    public void setOptionalParam(String key, String value) {
        mOtherParam.put(key, value);
    }
    
    public String getOptionalParam(String key) {
        return mOtherParam.get(key);
    }
    
    /**
     * 
     * 描述：缓存HTTP响应结果
     * @param page 第几页
     * @param lastSeq 
     */
    public CacheProxyResult cacheResult(int page, String lastSeq) {
        Logger.d(getClass(), "cacheResult start");
        long tm_begin = System.currentTimeMillis();
        mResponseJson = mHttpClient.getRetrievedJson();
        long tm_end = System.currentTimeMillis();
        Logger.d(getClass(), "time for cacheResult : getRetrievedJson, " + (tm_end - tm_begin) + " ms");
        tm_begin = System.currentTimeMillis();
        lResponseJson = mHttpClient.getlRetrievedJson();
        tm_end = System.currentTimeMillis();
        Logger.d(getClass(), "time for cacheResult : getlRetrievedJson, " + (tm_end - tm_begin) + " ms");

        long informTick = 0;
        Map<String, Object> header = getHeader();
        if (header != null && header.containsKey(kHeaderFieldInformTick)) {
            // The header value must be a Long, or this cast throws ClassCastException.
            informTick = (Long) header.get(kHeaderFieldInformTick);
        }

        long resultTick = getResponseTick();
        if (mExpire > 99999999) {
            mExpire = 99999999;// 不可能过期
        }
        CacheProxyResult result = null;
        Logger.i(getClass(), "resultTick=" + resultTick + " informTick=" + informTick + " expire=" + mExpire + " keyField="
                + mKeyField + " sortField=" + mSortField);
        // A newer inform tick from the server than the one stored for this URL hands the URL to
        // the expire-inform worker thread.
        if (informTick > this.serverInformTick()) {
            this.notifyExpireInform(mHttpClient.getUrl());
        }
        switch (getReturnStatus()) {
        case STAT_OK:
            if (mCacheMode == CacheMode.listCache) {
                result = saveListCache(resultTick, page, lastSeq);
            } else {
                result = saveDetailCache(resultTick);
            }
            break;
        // 304 keeps the cached data and only extends its expiry by mExpire.
        case STAT_NO_CHANGE:
            if (mCacheMode == CacheMode.listCache) {
                mCacheDb.updateExpireforListRequest(mExpire, mUniqueKey);
            } else if (mCacheMode == CacheMode.detailCache) {
                mCacheDb.updateExpireforDetailRequest(mExpire, mUniqueKey);
            }
            result = CacheProxyResult.resultWithStat(RequestStat.keepLocalCache, null, mHttpClient.getLastException());
            break;
        case STAT_NEED_LOGIN:
            result = CacheProxyResult.resultWithStat(RequestStat.needLogin, null, mHttpClient.getLastException());
            break;
        case STAT_UNAUTHORIZE:
            result = CacheProxyResult.resultWithStat(RequestStat.permissionDeny, null, mHttpClient.getLastException());
            break;
        // 406 is the only status whose result carries the server's error message.
        case STAT_ERROR:
            result = CacheProxyResult.resultWithStat(RequestStat.requestFailed, getErrorMsgFromResponse(),
                    mHttpClient.getLastException());
            break;
        case STAT_KICKOUT:
            result = CacheProxyResult.resultWithStat(RequestStat.kickOut, null, mHttpClient.getLastException());
            break;
        // Any other code, such as 404 or 500, becomes serverFailed.
        default:
            result = CacheProxyResult.resultWithStat(RequestStat.serverFailed, null, mHttpClient.getLastException());
            break;
        }
        return result;
    }

    /**
     * The result is built straight from the response JSON while the database write runs
     * asynchronously, so the caller does not wait for it.
     */
    protected CacheProxyResult saveDetailCache(long resultTick) {
        String keyValue = getDetailKeyFromResponse();
        String json = getDetailFromResponse();

        CacheProxyResult result = CacheProxyResult.detailResultWithData(json);
        result.mRequestStat = RequestStat.requestSuccess;

        mCacheDb.updateDetailCacheAsync(mUniqueKey, mApi, keyValue, json, mExpire, resultTick);
        return result;
    }

    /**
     * Stores the list together with an info map of key field, sort field, tick, expiry, page,
     * increment flag and lastSeq. In increment mode the data is written synchronously and the
     * result only reports whether paging continues; otherwise the caller gets the data.
     */
    protected CacheProxyResult saveListCache(long resultTick, int page, String lastSeq) {
        Logger.d(getClass(), "saveListCache start");
        long tm_begin = System.currentTimeMillis();

        List<Object> list = getListDataFromResponse();

        long tm_end = System.currentTimeMillis();
        Logger.d(getClass(), "time for saveListCache : getListDataFromResponse, " + (tm_end - tm_begin) + " ms");

        tm_begin = System.currentTimeMillis();
        Map<String, Object> map = getListGlobalFromResponse();
        tm_end = System.currentTimeMillis();
        Logger.d(getClass(), "time for saveListCache : getListGlobalFromResponse, " + (tm_end - tm_begin) + " ms");

        CacheProxyResult result = null;
        if (map == null) {
            map = new HashMap<String, Object>();
        }

        Map<String, Object> info = new HashMap<String, Object>();
        info.put(kInfoFieldKeyField, mKeyField);
        info.put(kInfoFieldSortField, mSortField);
        info.put(kInfoFieldTick, resultTick);
        info.put(kInfoFieldExpire, mExpire);
        info.put(kInfoFieldPage, page);
        info.put(kInfoFieldIncrementMode, mIncrementMode);
        info.put(kInfoFieldLastSeq, lastSeq);

        // Ids reported as deleted are removed from the cached list before the new rows are
        // written.
        if (mIncrementMode) {
            String ids = getDeletedFromResponse();
            if (!StringUtils.isEmpty(ids)) {
                mCacheDb.deleteListCache(ids, mUniqueKey, mApi);
            }

            tm_begin = System.currentTimeMillis();
            mCacheDb.updateListCache(mUniqueKey, mApi, list, map, info);
            tm_end = System.currentTimeMillis();
            Logger.d(getClass(), "time for saveListCache : updateListCache, " + (tm_end - tm_begin) + " ms");

            // 增量初始化且还有下一页时，不更新tick
            if (resultTick > 0) {
                // During an initial load that has more pages, the stored tick is left as it is, so
                // an interrupted load sends tick "0" again next time rather than a partial tick.
                if (!(mIncrementInit && haveNextPage(list.size()))) {
                    mCacheDb.updateTickforListRequest(resultTick, mUniqueKey);
                }
            }
            Logger.i(getClass(), "increment pagesize=" + mPageSize + " dataSize=" + list.size());
            // The last page renews the list expiry and ends the loop in incrementRequest; a result
            // of incrementNotFinish makes incrementRequest fetch the next page.
            if (!haveNextPage(list.size())) {
                mCacheDb.updateExpireforListRequest(mExpire, mUniqueKey);// 做方向过期处理
                result = CacheProxyResult.resultWithStat(RequestStat.incrementFinish, null);
            }
            else {
                result = CacheProxyResult.resultWithStat(RequestStat.incrementNotFinish, null);
            }
        }
        else {
            // The data goes into the result first, converted to a List through Json2Std's mapper,
            // and the database write then runs asynchronously.
            result = CacheProxyResult.listResultWithData(Json2Std.getObectMapper().convertValue(list, List.class), map, page);

            mCacheDb.updateListCacheAsync(mUniqueKey, mApi, list, map, info);

            result.mRequestStat = RequestStat.requestSuccess;
        }
        Logger.d(getClass(), "saveListCache end");
        return result;
    }

    /**
     * MD5 of "serverInformTick:" plus the URL, so each URL has its own detail-cache row holding
     * its inform tick.
     */
    private String informRequestKey() {
        String url = mHttpClient.getUrl();
        return StringUtils.getMD5(String.format("serverInformTick:%1$s", url).getBytes());
    }

    public void saveServerInformTick(long serverInformTick) {
        // Stored as a detail row under the Api "cache"/"inform" with key "0" and empty JSON; only
        // its tick column is used.
        mCacheDb.updateDetailCache(informRequestKey(), new Api("cache", "inform"), "0", "", 0, serverInformTick);
    }

    public long serverInformTick() {
        long tick = 0;
        try {
            // A missing row or a non-numeric tick falls through the catch and gives 0.
            String tickStr = mCacheDb.detailCacheField(CacheProxyDb.kNdCacheFieldTick, informRequestKey());
            tick = Long.valueOf(tickStr);
        } catch (Exception e) {
        }
        return tick;
    }

    public void notifyExpireInform(String url) {
        // Passes the URL as a job to the worker thread named for expire informs; the work itself
        // is done by that thread.
        WorkerThread worker = WorkerThread.workerWithName(CacheProxyInformChecker.kExpireInformThreadName);
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("url", url);
        worker.notifyNewJob(para);
    }

    /**
     * 描述：调用接口前，先检查本地缓存数据状态，返回缓存结果
     */
    protected CacheProxyResult queryCache() {
        CacheProxyResult result = null;
        if (mCacheMode == CacheMode.listCache) {
            if (mCacheDb.existListRequest(mUniqueKey, mLastSeq, mPage)) {
                result = CacheProxyResult.listResultWithRequest(mUniqueKey, mApi, mLastSeq, mPage, mCacheDb);
                if (mPage == 0 && mCacheDb.listRequestExpired(mUniqueKey)) {
                    result.mRequestStat = RequestStat.useCacheNeedRefresh;
                    Logger.i(getClass(), "use cache need refresh");
                }
                else {
                    result.mRequestStat = RequestStat.useCache;
                    Logger.i(getClass(), "use cache ");
                }
            }
        }
        else {
            // detail缓存模式,先读本地,
            if (mCacheDb.existDetailRequest(mUniqueKey)) {
                result = CacheProxyResult.detailResultWithRequest(mUniqueKey, mApi, mCacheDb);
                if (mCacheDb.detailRequestExpired(mUniqueKey)) {
                    result.mRequestStat = RequestStat.useCacheNeedRefresh;
                    Logger.i(getClass(), "use cache need refresh");
                }
                else {
                    result.mRequestStat = RequestStat.useCache;
                    Logger.i(getClass(), "use cache ");
                }
            }
        }
        if (result == null) {
            Logger.i(getClass(), "no cache found");
        }
        return result;
    }

    /**
     * Fetches one page and calls itself for the next while cacheResult reports incrementNotFinish.
     * Each call runs generateUniqueKey again to bind the new page. A failure on any page returns
     * connectFailed, and the pages saved before it stay in the cache.
     */
    protected CacheProxyResult incrementRequest() {
        boolean resultCode = false;

        generateUniqueKey();
        Logger.i(getClass(), "increment:send increment request with page=" + mPage);
        CacheProxyResult result = null;
        resultCode = mHttpClient.sendRequest();
        if (!resultCode || mHttpClient.isError()) {
            result = CacheProxyResult.resultWithStat(RequestStat.connectFailed, "", mHttpClient.getLastException());
        }
        else {
            result = cacheResult(mPage, mLastSeq);
            if (result.getRequestStat() == RequestStat.incrementNotFinish) {
                Logger.i(getClass(), "increment: send increment request next page");
                nextPage();
                result = incrementRequest();
            }
        }
        return result;
    }
    
    /**
     * 
     * 描述：发送一次请求;这里的代码用于增量列表的情况
     */
    public CacheProxyResult sendIncrementRequest() {
        // The key is computed here before mIncrementMode is set to true.
        generateUniqueKey();

        mIncrementMode = true;
        boolean isConnect = SdkEnvironment.isNetworkAvailable();

        CacheProxyResult result =null;
        // A list that has not expired and is not forced counts as finished without any network
        // call.
        if (!(mCacheDb.listRequestExpired(mUniqueKey)) && !mForceRequest) {
            Logger.i(getClass(), "increment , use cache");
            result =  CacheProxyResult.resultWithStat(RequestStat.incrementFinish, null);
        }
        else {// 处理没网的情况，和出错的情况
            if (!isConnect) {
                result =  CacheProxyResult.resultWithStat(RequestStat.connectFailed, null);
            }
            else {
                Logger.i(getClass(), "increment:send increment request");
                result =  incrementRequest();
            }
        }
        return result;
    }

    /**
     * 
     *
     * 描述：发送一次请求;这里的代码只给带有回调刷新的使用。
     *
     */
    public CacheProxyResult sendRequestWithRefreshCallBack(CacheProxyCallBackResult block) {
        // Page and lastSeq are captured before the request so that cacheResult stores the page
        // that was actually asked for.
        if(this.mIncrementMode) {// 增量请求处理
            return sendIncrementRequest();
        }

        CacheProxyResult result = null;
        final int saveTime = this.mPage;
        final String saveString = this.mLastSeq;
        generateUniqueKey();
        Logger.d(getClass(), "uniqueIdentifier:" + mUniqueKey);
        final boolean isNetConnect = SdkEnvironment.isNetworkAvailable();
        // In order: a fresh cache is returned; a stale cache while offline is returned; no cache
        // while offline gives connectFailed; a stale cache with a callback is returned at once
        // while a background thread refreshes it.
        if (!mForceRequest) {
            result = queryCache();

            // 如果请求明确返回缓存结果，或者有缓存结果需要重新刷新但是无网络，不需要发起请求
            if ((result != null && result.mRequestStat == RequestStat.useCache)
                    || (result != null && result.mRequestStat == RequestStat.useCacheNeedRefresh && !isNetConnect)) {
                return result;
            }

            // 本地无缓存，并且无网络的情况下，返回无网络错误。
            // 当重新刷新的时候，无网络，直接返回刚才缓存结果。如果有网络，后续流程发送网络请求
            if (!isNetConnect) {
                return CacheProxyResult.resultWithStat(RequestStat.connectFailed, null, mHttpClient.getLastException());
            }

            // The background refresh calls the callback only when the request succeeds; on error
            // the caller keeps only the stale result it already has.
            if (block != null && result != null && result.mRequestStat == RequestStat.useCacheNeedRefresh) {
                final CacheProxyCallBackResult callback = block;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHttpClient.sendRequest();
                        if (!mHttpClient.isError()) {
                            CacheProxyResult cacheResult = cacheResult(saveTime, saveString);
                            callback.CallBackResult(cacheResult);
                        }

                    }
                }).start();

                return result;
            }
        }

        // Reached when the request is forced, when nothing is cached, or when the cache is stale
        // and no callback was given; the request then runs on the calling thread.
        if (!isNetConnect) {
            result = CacheProxyResult.resultWithStat(RequestStat.connectFailed, null, mHttpClient.getLastException());
        }
        else {
            mHttpClient.sendRequest();
            if (!mHttpClient.isError()) {
                // 先缓存数据
                result = cacheResult(saveTime, saveString);
            }
            else {
                // 如果http返回错，或者超时的情况
                result = CacheProxyResult.resultWithStat(RequestStat.connectFailed, null, mHttpClient.getLastException());
            }
        }

        return result;
    }

    /**
     * 
     *
     *  描述：实际请求接口
     * 
     */
    public void sendRequestWithCompletion(CacheProxyCallBackResult block) {
        final CacheProxyCallBackResult callback = block;
        final int saveTime = mPage;
        final String saveString = mLastSeq;
        generateUniqueKey();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mIncrementMode) {
                    callback.CallBackResult(sendIncrementRequest());
                }
                else {
                    CacheProxyResult result = queryCache();
                    // Unless the request is forced, any cached result is delivered first; only a
                    // fresh useCache result stops the network call.
                    if (result != null && !mForceRequest) {
                        Logger.d(getClass(), "requestStat:" + result.mRequestStat);
                        callback.CallBackResult(result);
                    }

                    if (result != null && result.mRequestStat == RequestStat.useCache && !mForceRequest) {
                        // 从缓存返回了结果
                    }
                    else {
                        mHttpClient.sendRequest();
                        if (!mHttpClient.isError()) {
                            CacheProxyResult cacheResult = cacheResult(saveTime, saveString);
                            callback.CallBackResult(cacheResult);
                        }
                        else {
                        	// On a network error, a forced request with cached data delivers that
                        	// cache; without a cache, connectFailed is delivered; an unforced
                        	// stale cache was already delivered above, so nothing more is sent.
                        	if(mForceRequest && result != null){
                        		callback.CallBackResult(result);
                        	}
                        	// 如果http返回错，或者超时的情况                        	
                            else if (result == null) {
                                callback.CallBackResult(
                                        CacheProxyResult.resultWithStat(RequestStat.connectFailed, null, mHttpClient.getLastException()));
                            }
                        }
                    }
                }
            }
        }).start();

    }
    
    /**
     * 
     *
     *  描述：实际请求接口
     * 
     */
    public void sendRequestWithCompletion(CacheProxyCallBackResult blcokSuccess, CacheProxyCallBackResult blockFailed) {
        final CacheProxyCallBackResult successCallback = blcokSuccess;
        final CacheProxyCallBackResult failedCallback = blockFailed;
        final int saveTime = mPage;
        final String saveString = mLastSeq;
        generateUniqueKey();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mIncrementMode) {
                    CacheProxyResult result = sendIncrementRequest();
                    if (result.mRequestStat == RequestStat.incrementFinish) {
                        successCallback.CallBackResult(result);
                    }
                    else {
                        failedCallback.CallBackResult(result);
                    }
                }
                else {
                    CacheProxyResult result = queryCache();
                    if (result != null && !mForceRequest) {
                        successCallback.CallBackResult(result);
                    }
                    if (result != null && result.mRequestStat == RequestStat.useCache && !mForceRequest) {
                        // 从缓存返回了结果
                    }
                    else {
                        mHttpClient.sendRequest();
                        if (!mHttpClient.isError()) {
                            CacheProxyResult cacheResult = cacheResult(saveTime, saveString);
                            successCallback.CallBackResult(cacheResult);
                        }
                        else {
                        	// A forced request that fails falls back to the cached result through
                        	// the success callback; only the no-cache case reaches failedCallback.
                        	if(mForceRequest && result != null){
                        		successCallback.CallBackResult(result);
                        	}
                        	// 如果http返回错，或者超时的情况                        	
                            else if (result == null) {
                                failedCallback.CallBackResult(CacheProxyResult.resultWithStat(RequestStat.connectFailed, null,
                                        mHttpClient.getLastException()));
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Changes the expiry of every cached list for the given Api; the instance is fetched here so
     * this works before init.
     */
    protected void updateExpireforList(long expire, Api api) {
        if (mCacheDb == null) {
            mCacheDb = CacheProxyDb.instance();
        }
        mCacheDb.updateExpireforList(expire, api);
    }

    protected void updateExpireforDetail(long expire, Api api) {
        if (mCacheDb == null) {
            mCacheDb = CacheProxyDb.instance();
        }
        mCacheDb.updateExpireforDetail(expire, api);
    }

    /**
     * Writes expiry 0 for the detail row of the key from the last generateUniqueKey call.
     */
    public void updateExpireByUniqueKeyforDetail() {
        if (mCacheDb == null) {
            mCacheDb = CacheProxyDb.instance();
        }
        mCacheDb.updateExpireforDetailRequest(0, getUniqueKey());
    }

    /**
     * Writes expiry 0 for the list request of the key from the last generateUniqueKey call.
     */
    public void updateExpireByUniqueKeyforList() {
        if (mCacheDb == null) {
            mCacheDb = CacheProxyDb.instance();
        }
        mCacheDb.updateExpireforListRequest(0, getUniqueKey());
    }

    public void bindArgument(String key, Object value) {
        mHttpClient.bindArgument(key, value);
    }
    
    /**
     * Reads only the cache. Computing the key still adds the paging GET fields and pager arguments
     * to the HTTP client.
     */
    public CacheProxyResult getCacheResult() {
        generateUniqueKey();
        Logger.d(getClass(), "uniqueIdentifier:" + mUniqueKey);
        return queryCache();
    }
    
    /**
     * Always goes to the network and never reads the cache. When offline it reports a
     * network-connection ResourceException instead of the client's last exception.
     */
    public CacheProxyResult getServerResult() {
        CacheProxyResult result = null;
        if(this.mIncrementMode) {// 增量请求处理
            return sendIncrementRequest();
        }

        final int saveTime = this.mPage;
        final String saveString = this.mLastSeq;
        generateUniqueKey();
        Logger.d(getClass(), "uniqueIdentifier:" + mUniqueKey);
        final boolean isNetConnect = SdkEnvironment.isNetworkAvailable();
        if (!isNetConnect) {
            ResourceException e = new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED);
            result = CacheProxyResult.resultWithStat(RequestStat.connectFailed, null, e);
        }
        else {
            mHttpClient.sendRequest();
            if (!mHttpClient.isError()) {
                // 先缓存数据
                result = cacheResult(saveTime, saveString);
            }
            else {
                // 如果http返回错，或者超时的情况
                result = CacheProxyResult.resultWithStat(RequestStat.connectFailed, null, mHttpClient.getLastException());
            }
        }

        return result;
    }
    
    public HttpWrapper httpClient() {
        return mHttpClient;
    }

    /**
     * Receives results from the asynchronous send methods, on the thread that produced them.
     */
    public static interface CacheProxyCallBackResult {

        void CallBackResult(CacheProxyResult localJson);
    }

}
