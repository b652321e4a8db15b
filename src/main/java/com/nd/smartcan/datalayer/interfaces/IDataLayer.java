package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.util.Map;

/**
 * A set of named data sources that are fetched together.
 */
public interface IDataLayer {

    interface VoidBlock {
        void triggerBlock();
    }

    /** Per-source callbacks as in {@link IDataSource.IDataSourceRetrieveListener}, then allDone() once every source is done. */
    interface IDataLayerRetrieveListener extends IDataSource.IDataSourceRetrieveListener {
        void allDone();
    }

    void addDataSource(String name, IDataSource dataSource);

    /**
     * Adds a source made from its definition: "type" ("cacheProxy"), "mode" ("list" or "detail"),
     * "api" (URL, may hold ${name} arguments), "apiId" ({"ns","name"}: the cache the rows go to),
     * and optionally "pagesize", "keyField", "sortField", "expire" (seconds).
     */
    void addDataSource(String name, Map<String, Object> define);

    IDataSource dataSourceForName(String name);

    /** Binds the parameters into every source. */
    void applyParam(Map<String, Object> param);

    void reset();

    /** @param immediate true: answer from the cache when it holds the data; false: ask the server */
    Map<String, IDataResult> retrieveData(boolean immediate) throws SdkException;

    void retrieveDataAsync(IDataLayerRetrieveListener listener, boolean immediate);
}
