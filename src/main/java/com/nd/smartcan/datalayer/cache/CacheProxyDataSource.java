/*
 * Adapts a CacheProxy to the DataSourceBase paging contract, choosing between cached and server
 * results and turning each into an IDataResult. Before each fetch, prepare advances mPage and
 * passes the page, page size and the previous page's lastSeq to the proxy. The code then queries
 * cache, server or both. makeResult converts mCurrentResult into mResult and appends it to the
 * accumulated mAllResult. Synchronous methods return on the caller's thread. The async ones run on
 * the network executor and report through the listener, finishing with done.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;

public class CacheProxyDataSource extends DataSourceBase {
    /**
     * Set only by a successful refresh callback in nextPageWithCompletion, and consumed and
     * cleared by useRefreshResult.
     */
    CacheProxyResult mRefreshResult = null;
    /**
     * The result makeResult reads. Its lastSeq anchors the next page request.
     */
    CacheProxyResult mCurrentResult = null;
    CacheProxy mCp;

    public CacheProxyDataSource(CacheProxy cp) {
        mCp = cp;
    }

    @Override
    public void bindArgument(String key, Object obj) {
        if (key.equals("__page")) {
            // "__page" is 1-based, but each request increments mPage first, so "__page"=3 stores 2
            // and the next request asks for page 3. Non-numeric values throw
            // NumberFormatException.
            mPage = Integer.parseInt(obj.toString()) - 1;
        } else if (key.equals("__count")) {
            mPageSize = Integer.parseInt(obj.toString());
        } else {
            mCp.bindArgument(key, obj);
        }
    }

    @Override
    public void nextPageWithCompletion(final IDataSource.IDataSourceComplete complete) {
        // complete is called from this callback and again below after the immediate result, so a
        // caller can see two completions. Only successful refreshes are stored, for
        // useRefreshResult.
        mCurrentResult = nextPage(new CacheProxy.CacheProxyCallBackResult() {
            @Override
            public void CallBackResult(CacheProxyResult proxyResult) {
                if (proxyResult.success()) {
                    mRefreshResult = proxyResult;
                }

                if (complete != null) {
                    complete.completion(CacheProxyDataSource.this);
                }
            }
        });

        Logger.i(getClass(), "result stat=" + mCurrentResult.getRequestStat());
        makeResult();

        if (complete != null) {
            complete.completion(this);
        }
    }

    public CacheProxyResult nextPage(CacheProxy.CacheProxyCallBackResult callback) {
        // The page advances before the request, which bindArgument's minus-one offset relies on.
        mPage++;

        // Null on the first call, so no lastSeq is sent for the first page.
        if (mCurrentResult != null) {
            String lastSeq = mCurrentResult.lastSeq();
            mCp.setNextPageWithLastSeq(lastSeq);
        }

        mCp.setPage(mPage);
        mCp.setPageSize(mPageSize);

        final CacheProxyResult cacheResult = mCp.sendRequestWithRefreshCallBack(callback);
        return cacheResult;
    }

    final void makeResult() {
        mResult = mCurrentResult.makeDataResultFromList();

        mResult.setTotal(mCurrentResult.totalRows());
        mResult.setPage(mCurrentResult.page());
        mResult.setPageSize(mPageSize);
        mResult.setHasNextSource(false);
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        mResult.setGlobal(mCurrentResult.getGlobalVar());

        // Example with page size 20: a count of 15 marks no more data, while a count of 20 or 25
        // allows loading more.
        if (mPageSize > mCurrentResult.count()) {
            Logger.i(getClass(), "nextPage pagesize=" + mPageSize + " count=" + mCurrentResult.count() + " can't load more.");
            mResult.setCanLoadMoreInCurrentDs(false);
        } else {
            Logger.i(getClass(), "nextPage pagesize=" + mPageSize + " count=" + mCurrentResult.count() + " can load more.");
            mResult.setCanLoadMoreInCurrentDs(true);
        }

        // Appends rather than replaces, so a fresh listing needs reset or clearAllResult first.
        addToAllResult(mResult);
    }

    @Override
    public boolean hasRefreshResult() {
        return (mRefreshResult != null);
    }

    @Override
    public void useRefreshResult() {
        if (mRefreshResult != null) {
            // Clears accumulated pages before swapping in the refresh. mPage then follows the
            // refreshed result's page, so the next prepare continues after it.
            reset();
            mCurrentResult = mRefreshResult;
            makeResult();
            mPage = mCurrentResult.page();

            mRefreshResult = null;
        }
    }

    @Override
    public boolean cacheExpire() {
        return mCurrentResult.getRequestStat() == CacheProxyResult.RequestStat.useCacheNeedRefresh;
    }

    public void setForceRequest(boolean force) {
        mCp.setForceRequest(force);
    }

    @Override
    public IDataResult retrieveData(boolean forceRequest) throws SdkException {
        // Each call advances one page, so repeated retrieveData calls walk forward through the
        // pages.
        prepare();
        return fetchDataCommon(forceRequest);
    }

    private IDataResult fetchDataCommon(boolean forceRequest) throws SdkException {
        CacheProxyResult cacheResult = null;
        if (!forceRequest) {
            cacheResult = queryCache();

            boolean networkAvailable = SdkEnvironment.isNetworkAvailable();

            // Cache is returned directly when its status is useCache, or when the network is down,
            // even if the cache is stale.
            if (cacheResult != null
                    && (cacheResult.mRequestStat == CacheProxyResult.RequestStat.useCache || !networkAvailable)) {
                mCurrentResult = cacheResult;
                makeResult();
                return mAllResult;
            }
        }

        //执行到这里，说明要么forceRequest为true，要么没有可直接使用的缓存
        mCp.setForceRequest(forceRequest);
        // With forceRequest true the cache was never read, so a server failure below always
        // throws.
        CacheProxyResult serverResult = queryServer();

        // Both a normal success and a finished increment count as usable server data.
        if (serverResult != null
                && (serverResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess
                || serverResult.mRequestStat == CacheProxyResult.RequestStat.incrementFinish)) {
            mCurrentResult = serverResult;
            makeResult();

            return mAllResult;
        }

        // With no cache and a failed server call, the exception carries the server status. If the
        // server also returned null, the message is "proxyresult is null".
        if (cacheResult == null) {//无缓存，服务器也请求失败
            throw newSdkException(serverResult != null ? serverResult : cacheResult);
        }

        // The server failed but a cache exists, so the cached result, stale or not, is returned
        // instead of an error.
        mCurrentResult = cacheResult;
        makeResult();
        return mAllResult;
    }

    final SdkException newSdkException(CacheProxyResult result) {
        // Both forms use error code 21. Only the first carries the result's status name and
        // exception.
        return result != null
                ? new SdkException(21, result.mRequestStat.name(), result.getException())
                : new SdkException(21, "proxyresult is null");
    }

    private void prepare() {
        mPage++;

        if (mCurrentResult != null) {
            String lastSeq = mCurrentResult.lastSeq();
            mCp.setNextPageWithLastSeq(lastSeq);
        }

        mCp.setPage(mPage);
        mCp.setPageSize(mPageSize);

    }

    final CacheProxyResult queryCache() {
        CacheProxyResult cacheResult = mCp.getCacheResult();
        return cacheResult;
    }

    final CacheProxyResult queryServer() {
        CacheProxyResult serverResult = mCp.getServerResult();
        return serverResult;
    }

    public IDataResult sendIncrementRequest(boolean force) {
        prepare();
        mCp.setForceRequest(force);
        // Returns only this page's mResult, not mAllResult, and returns null for any status other
        // than incrementFinish.
        mCurrentResult = mCp.sendIncrementRequest();

        if (mCurrentResult.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
            makeResult();
            return mResult;
        }
        return null;
    }

    /**
     * 从查询第一页开始的(先查询缓存，如果强制查询、没有缓存、缓存数据为空或缓存需要刷新，
     * 再到服务器查询)
     *
     * @param listener 数据获取监听器
     */
    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener, boolean forceRequest) {
        prepare();
        retrieveFirstPage(listener, forceRequest);
    }

    @Override
    public IDataResult nextPage(boolean forceRequest) throws SdkException {
        mCp.nextPage();
        return retrieveData(forceRequest);
    }

    @Override
    public void nextPageAsync(final IDataSource.IDataSourceRetrieveListener listener) {
        // Unlike nextPage(boolean), this skips prepare, so mPage and lastSeq are not updated here.
        // Only the proxy's own page moves.
        mCp.nextPage();
        retrieveNextPage(listener);
    }

    /**
     * 从查询下一页开始的(先查询缓存，如果没有数据就到服务器查询)
     *
     * @param listener 数据获取监听器
     */
    private void retrieveNextPage(final IDataSource.IDataSourceRetrieveListener listener) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Any cached result wins, even a stale one, and the server is asked only when
                // nothing is cached. The listener gets the stale flag from cacheExpire.
                mCurrentResult = queryCache();
                if (mCurrentResult != null) {
                    makeResult();
                    refreshHaveNextPage();
                    //render here since src is local
                    listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, cacheExpire(), null);
                    listener.done(CacheProxyDataSource.this);
                } else//fetch for server
                {
                    mCurrentResult = queryServer();
                    // Only requestSuccess counts as success here, and incrementFinish is reported
                    // as an error.
                    if (mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess) {
                        makeResult();
                        refreshHaveNextPage();
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, mResult, null);
                    } else {
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, null, newSdkException(mCurrentResult));
                    }

                    listener.done(CacheProxyDataSource.this);
                }
            }
        });
    }

    final void refreshHaveNextPage() {
        if (mResult != null && mResult.allItems() != null) {
            int count = mResult.allItems().size();
            mHaveNextPage = haveNextPage(count);
        }

    }

    private boolean haveNextPage(int lastcount) {
        boolean havenext = true;
        // With condition 0, paging continues while the last page is non-empty. Otherwise a short
        // page ends it. Example with page size 20: a count of 12 gives true under condition 0 and
        // false otherwise.
        if (mLastPageCondition == 0) {
            havenext = (lastcount > 0);
        } else {
            if (lastcount < mPageSize) {
                havenext = false;
            }
        }
        return havenext;
    }

    @Override
    public boolean haveNextPage() {
        return mHaveNextPage;
    }

    /**
     * 从查询第一页开始的(先查询缓存，如果强制查询、没有缓存、缓存数据为空或缓存需要刷新，
     * 再到服务器查询)
     *
     * @param listener 数据获取监听器
     */
    private void retrieveFirstPage(final IDataSource.IDataSourceRetrieveListener listener, final boolean forceRequest) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Cache is shown first, so one call can deliver both onCacheDataRetrieve and
                // onServerDataRetrieve.
                mCurrentResult = queryCache();
                if (mCurrentResult != null) {
                    // Clears earlier pages so the first page replaces, rather than extends, the
                    // accumulated result.
                    clearAllResult();
                    makeResult();
                    listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, cacheExpire(), null);
                }

                // The server is asked when forced, when nothing is cached, when the cached list is
                // empty, or when the cache is flagged for refresh.
                if (forceRequest
                        || mCurrentResult == null
                        || ((mCurrentResult.mListData != null) && mCurrentResult.mListData.isEmpty())
                        || (mCurrentResult != null && mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.useCacheNeedRefresh)) {
                    //本地没缓存或者要求执行一次服务器查询，因为本地数据有可能过期了，需要获取新的,
                    mCp.setForceRequest(forceRequest);
                    mCurrentResult = queryServer();
                    // On failure, mCurrentResult now holds the server result, and later lastSeq
                    // and cacheExpire calls read it rather than the cache already shown.
                    if (mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess) {
                        clearAllResult();
                        makeResult();

                        listener.onServerDataRetrieve(CacheProxyDataSource.this, mResult, null);
                    } else {
                        SdkException exception = newSdkException(mCurrentResult);
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, null, exception);
                    }
                }

                // Reached on every path through the task, after whichever data callbacks fired.
                listener.done(CacheProxyDataSource.this);
            }
        });

    }


}
