/*
 * Serves pages of rows already in CacheProxyDb that match a where clause for one Api. Each call
 * substitutes the bound arguments into the stored clause, asks CacheProxyResult for the page at
 * mPage, and turns it into an IDataResult that is also added to the accumulated results. The
 * synchronous and completion paths run on the caller's thread, while retrieveDataAsync runs on a
 * new thread and sets haveNextPage from the size of the returned page.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.db.DbDataSource;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

public class CacheProxySearchResultDataSource extends DataSourceBase {

    private Api mApi;
    private String mWc;
    private boolean mMemberRestrict;

    public CacheProxySearchResultDataSource(Api api, String where, boolean memberRestrict) {
        super();
        mApi = api;
        mWc = where;
        mMemberRestrict = memberRestrict;
    }

    @Override
    public void nextPageWithCompletion(IDataSource.IDataSourceComplete complete) {
        mPage = mPage + 1;
        CacheProxyResult result = nextPage(mPage);
        makeResult(result);
        if (complete != null) {
            complete.completion(this);
        }
    }

    protected CacheProxyResult nextPage(int page) {
        Logger.i(getClass(),"old wc=" + mWc);
        // Substitution happens on every call, so arguments bound after construction still reach
        // the query.
        String wc = DbDataSource.replaceArgument(mBindParam, mWc);
        Logger.i(getClass(),"new wc=" + wc);
        return CacheProxyResult.listResultWithCondition(wc, mApi, mMemberRestrict,
                page, getPageSize(), CacheProxyDb.instance());
    }

    private void makeResult(CacheProxyResult cacheResult) {
        mResult = cacheResult.makeDataResultFromList();
        int total = cacheResult.totalRows();
        mResult.setTotal(total);
        mResult.setPage(mPage);
        mResult.setPageSize(mPageSize);
        mResult.setHasNextSource(false);
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        // Example: pageSize 3 and total 7 give 3 < 7 at page 0, so more can load; at page 2, 9 >=
        // 7 stops loading.
        if ((mPage + 1) * mPageSize >= total) {
            Logger.i(getClass(),"nextPage pagesize=" + mPageSize + " count=" + cacheResult.count()
                    + " total=" + total + " can't load more.");
            mResult.setCanLoadMoreInCurrentDs(false);
        } else {
            Logger.i(getClass(),"nextPage pagesize=" + mPageSize + " count=" + cacheResult.count()
                    + " total=" + total + " can load more.");
            mResult.setCanLoadMoreInCurrentDs(true);
        }
        addToAllResult(mResult);
    }

    @Override
    public IDataResult retrieveData(boolean forceRequest) throws SdkException {
        mPage++;
        CacheProxyResult cacheResult = nextPage(mPage);
        makeResult(cacheResult);
        return mResult;
    }

    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener,
            final boolean forceRequest) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // This passes true regardless of forceRequest; any exception is dropped, and
                    // the listener is still called with mResult.
                    retrieveData(true);
                } catch (Exception e) {
                }
                // Unlike canLoadMoreInCurrentDs, this uses the page's item count: with page size
                // 3, a page of 2 items ends paging, while a full page of 3 keeps it open even if
                // no rows remain.
                if (mResult.allItems().size() < getPageSize()) {
                    mHaveNextPage = false;
                } else {
                    mHaveNextPage = true;
                }
                // Both callbacks run on the new thread, not the caller's.
                listener.onCacheDataRetrieve(CacheProxySearchResultDataSource.this, mResult, false, null);
                listener.done(CacheProxySearchResultDataSource.this);
            };
        }.start();
    }


    @Override
    public IDataResult nextPage(boolean forceRequest) throws SdkException {
        return retrieveData(false);
    }

    @Override
    public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {
        retrieveDataAsync(listener, false);
    }

    @Override
    public boolean haveNextPage() {
        return mHaveNextPage;
    }

}
