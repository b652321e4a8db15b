/*
 * Keeps named data sources in insertion order and drives them together. Map definitions create
 * cache-proxy sources, and parameters are bound to every source. Fetches run either synchronously,
 * collecting results by name, or asynchronously, forwarding each callback and signalling once
 * every source has finished. The immediate flag is inverted before it reaches each source.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxy;
import com.nd.smartcan.datalayer.cache.CacheProxyDataSource;
import com.nd.smartcan.datalayer.cache.CacheProxyFactory;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named data sources fetched together.
 */
public class DataLayerBase implements IDataLayer {

    private static final String TAG = "DataLayerBase";

    /**
     * Results follow the order in which sources were added. Re-adding a name replaces its source
     * but keeps the original position.
     */
    private final Map<String, IDataSource> mDataSources = new LinkedHashMap<String, IDataSource>();

    @Override
    public void addDataSource(String name, IDataSource dataSource) {
        mDataSources.put(name, dataSource);
    }

    @Override
    public void addDataSource(String name, Map<String, Object> define) {
        // Only type "cacheProxy" is built; any other type, including a missing one, is logged and
        // ignored.
        String type = MapHelper.getStringValueByKey(define, "type", "");
        if (!"cacheProxy".equals(type)) {
            Logger.w(TAG, "unknown data source type: " + type);
            return;
        }
        // The apiId map supplies ns and name, each defaulting to "".
        Map<String, Object> apiId = MapHelper.getMapByKey(define, "apiId");
        Api api = new Api(MapHelper.getStringValueByKey(apiId, "ns", ""),
                MapHelper.getStringValueByKey(apiId, "name", ""));
        HttpWrapper http = new HttpWrapper(MapHelper.getStringValueByKey(define, "api", ""));
        // Mode "detail" builds a detail request. Any other value, including the default "list",
        // builds a list request.
        CacheProxy proxy = "detail".equals(MapHelper.getStringValueByKey(define, "mode", "list"))
                ? CacheProxyFactory.initDetailRequestWithHttpWrapper(http, api)
                : CacheProxyFactory.initListRequestWithHttpWrapper(http, api);
        proxy.setKeyField(MapHelper.getStringValueByKey(define, "keyField", ""));
        proxy.setSortField(MapHelper.getStringValueByKey(define, "sortField", ""));
        // Missing keyField, sortField and expire fall back to "", "" and 0.
        proxy.setExpire(MapHelper.getLongValueByKey(define, "expire", 0));
        CacheProxyDataSource ds = new CacheProxyDataSource(proxy);
        // pagesize is cast to int, and a missing value or one of 0 or less keeps the source's own
        // page size.
        int pageSize = (int) MapHelper.getLongValueByKey(define, "pagesize", 0);
        if (pageSize > 0) {
            ds.setPageSize(pageSize);
        }
        addDataSource(name, ds);
    }

    @Override
    public IDataSource dataSourceForName(String name) {
        return mDataSources.get(name);
    }

    @Override
    public void applyParam(Map<String, Object> param) {
        // A null map does nothing; otherwise every entry is bound to every source.
        if (param == null) {
            return;
        }
        for (IDataSource ds : mDataSources.values()) {
            for (Map.Entry<String, Object> e : param.entrySet()) {
                ds.bindArgument(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public void reset() {
        for (IDataSource ds : mDataSources.values()) {
            ds.reset();
        }
    }

    @Override
    public Map<String, IDataResult> retrieveData(boolean immediate) throws SdkException {
        Map<String, IDataResult> results = new LinkedHashMap<String, IDataResult>();
        for (Map.Entry<String, IDataSource> e : mDataSources.entrySet()) {
            // immediate is inverted, so retrieveData(true) calls each source with false. Sources
            // run one after another, and the first SdkException ends the call without returning
            // the partial results.
            results.put(e.getKey(), e.getValue().retrieveData(!immediate));
        }
        return results;
    }

    @Override
    public void retrieveDataAsync(final IDataLayerRetrieveListener listener, boolean immediate) {
        // pending is a set, so one source registered under two names counts once. With no sources
        // registered, allDone is never called.
        final Set<IDataSource> pending = new HashSet<IDataSource>(mDataSources.values());
        IDataSource.IDataSourceRetrieveListener each = new IDataSource.IDataSourceRetrieveListener() {
            @Override
            public void onCacheDataRetrieve(IDataSource ds, IDataResult result, boolean cacheExpire, SdkException e) {
                listener.onCacheDataRetrieve(ds, result, cacheExpire, e);
            }

            @Override
            public void onServerDataRetrieve(IDataSource ds, IDataResult result, SdkException e) {
                listener.onServerDataRetrieve(ds, result, e);
            }

            @Override
            public void done(IDataSource ds) {
                listener.done(ds);
                boolean all;
                // Callbacks may arrive on different threads. remove && isEmpty fires allDone only
                // on the call that empties the set, so a repeated done from a source already
                // removed cannot fire it again.
                synchronized (pending) {
                    all = pending.remove(ds) && pending.isEmpty();
                }
                if (all) {
                    listener.allDone();
                }
            }
        };
        for (IDataSource ds : mDataSources.values()) {
            // The same inversion applies here: each source receives !immediate.
            ds.retrieveDataAsync(each, !immediate);
        }
    }

    /** Fetches the next page of every source; the block runs once all have completed (and on later completions). */
    public void retrieveDataAsync(final IDataLayer.VoidBlock block) {
        // Unlike the other overload, the emptiness check ignores whether remove changed the set,
        // so every completion after the set empties calls the block again. With no sources
        // registered, it never runs.
        final Set<IDataSource> pending = new HashSet<IDataSource>(mDataSources.values());
        for (IDataSource ds : mDataSources.values()) {
            ds.nextPageWithCompletion(new IDataSource.IDataSourceComplete() {
                @Override
                public void completion(IDataSource dataSource) {
                    boolean all;
                    synchronized (pending) {
                        pending.remove(dataSource);
                        all = pending.isEmpty();
                    }
                    if (all) {
                        block.triggerBlock();
                    }
                }
            });
        }
    }
}
