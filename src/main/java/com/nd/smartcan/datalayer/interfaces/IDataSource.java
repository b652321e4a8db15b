package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.util.Map;

/**
 * A paged source of rows (server with local cache, or the local cache alone).
 */
public interface IDataSource {

    interface IDataSourceComplete {
        void completion(IDataSource dataSource);
    }

    interface IDataSourceRetrieveListener {
        void onCacheDataRetrieve(IDataSource dataSource, IDataResult dataResult, boolean cacheExpire, SdkException e);

        void onServerDataRetrieve(IDataSource dataSource, IDataResult dataResult, SdkException e);

        void done(IDataSource dataSource);
    }

    void bindArgument(String key, Object value);

    void setPageSize(int pageSize);

    int getPageSize();

    void setAlias(Map<String, String> alias);

    void setActionField(Map<String, String> actionField);

    /** Back to before the first page; the results fetched so far are dropped. */
    void reset();

    /** The last page fetched. */
    IDataResult result();

    /** All pages fetched since the last reset. */
    IDataResult allResult();

    IDataResult retrieveData(boolean forceRequest) throws SdkException;

    void retrieveDataAsync(IDataSourceRetrieveListener listener, boolean forceRequest);

    IDataResult nextPage(boolean forceRequest) throws SdkException;

    void nextPageAsync(IDataSourceRetrieveListener listener);

    void nextPageWithCompletion(IDataSourceComplete complete);

    boolean haveNextPage();

    boolean hasRefreshResult();

    void useRefreshResult();

    boolean cacheExpire();
}
