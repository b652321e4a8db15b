/*
 * Presents a cached list as a paged data source that first pulls an increment into the cache and
 * then reads pages of cached rows. Paging, alias and action-field settings go to an inner
 * CacheProxySearchResultDataSource built with an empty where clause and no member restriction.
 * Bound arguments and the page size also reach the CacheProxyDataSource that fetches the
 * increment. On the call where mPage becomes 0, the increment fetch runs before the cached rows
 * are read, and later calls go straight to the search source. The async variants do that first
 * fetch on a new thread so the caller is not blocked.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

import java.util.Map;

public class CacheProxyIncrementDataSource extends DataSourceBase {
    /**
     * Fetches the increment; its nextPage result is only logged here and is never returned to
     * callers.
     */
    CacheProxyDataSource mCacheProxyDs;
    /**
     * Answers every result, paging and haveNextPage query, and keeps its own page counter apart
     * from mPage.
     */
    CacheProxySearchResultDataSource mSearchDs;

    public CacheProxyIncrementDataSource(CacheProxyDataSource cacheProxyDs, Api api) {
        super();
        mCacheProxyDs = cacheProxyDs;
        mSearchDs = new CacheProxySearchResultDataSource(api, "", false);
    }

    @Override
    public void setPageSize(int pageSize) {
        super.setPageSize(pageSize);
        // Page size goes to both inner sources so the fetched increment and the cached pages use
        // the same size.
        mSearchDs.setPageSize(pageSize);
        mCacheProxyDs.setPageSize(pageSize);
    }

    @Override
    public void setAlias(Map<String, String> alias) {
        super.setAlias(alias);
        mSearchDs.setAlias(alias);
    }

    @Override
    public void setActionField(Map<String, String> actionField) {
        super.setActionField(actionField);
        mSearchDs.setActionField(actionField);
    }

    @Override
    public synchronized IDataResult result() {
        return mSearchDs.result();
    }

    @Override
    public IDataResult allResult() {
        return mSearchDs.allResult();
    }

    @Override
    public void bindArgument(String key, Object value) {
        // Arguments are forwarded only to the increment source; this method does not pass them to
        // mSearchDs.
        mCacheProxyDs.bindArgument(key, value);
    }

    @Override
    public void nextPageWithCompletion(final IDataSource.IDataSourceComplete complete) {
        mPage++;
        // On the first page the increment is fetched before the cached results are read
        if (mPage == 0) {
            new Thread() {
                @Override
                public void run() {
                    CacheProxyResult result = mCacheProxyDs.nextPage(null);
                    if (result.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
                        Logger.i(getClass(), "increment finish");
                    } else if (result.getRequestStat() == CacheProxyResult.RequestStat.connectFailed) {
                        Logger.i(getClass(), "connect failed, increment not finish");
                    } else {
                        Logger.i(getClass(), "unknown failed, increment not finish");
                    }
                    // The cached read follows nextPage whatever its status, so the first page is
                    // read only after the fetch has finished or failed.
                    mSearchDs.nextPageWithCompletion(complete);
                };
            }.start();
        } else {
            mSearchDs.nextPageWithCompletion(complete);
        }
    }


    @Override
    public IDataResult retrieveData(boolean forceRequest) throws SdkException {
        mPage ++;
        if (mPage == 0) {
        // Runs on the caller's thread, so this first call blocks until the increment fetch
        // returns.
        CacheProxyResult result = mCacheProxyDs.nextPage(null);
        if (result.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
            Logger.i(getClass(), "increment finish");
        } else if (result.getRequestStat() == CacheProxyResult.RequestStat.connectFailed) {
            Logger.i(getClass(), "connect failed, increment not finish");
        } else {
            Logger.i(getClass(), "unknown failed, increment not finish");
        }
        }
        return mSearchDs.retrieveData(forceRequest);
    }

    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener,
            final boolean forceRequest) {
        mPage++;
        if (mPage == 0) {
            new Thread() {
                @Override
                public void run() {
                    CacheProxyResult result = mCacheProxyDs.nextPage(null);
                    if (result.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
                        Logger.i(getClass(), "increment finish");
                    } else if (result.getRequestStat() == CacheProxyResult.RequestStat.connectFailed) {
                        Logger.i(getClass(), "connect failed, increment not finish");
                    } else {
                        Logger.i(getClass(), "unknown failed, increment not finish");
                    }
                    mSearchDs.retrieveDataAsync(listener, forceRequest);
                };
            }.start();
        } else {
            mSearchDs.retrieveDataAsync(listener, forceRequest);
        }
    }

    @Override
    public IDataResult nextPage(boolean forceRequest) throws SdkException {
        // forceRequest is not passed on; paging always calls retrieveData with false, which
        // increments mPage like any other call.
        return retrieveData(false);
    }

    @Override
    public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {
        retrieveDataAsync(listener, false);
    }

    @Override
    public boolean haveNextPage() {
        return mSearchDs.haveNextPage();
    }

}
