/*
 * Exercises the cache proxy by building list and detail requests, wrapping each in a
 * CacheProxyDataSource under the name "base" in a DataLayerBase, and logging the rows once data
 * arrives. After the async retrieve, onDataReady switches to any refresh result, then either logs
 * the current page when the cache has expired or walks every remaining page.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import org.json.JSONException;

public class CacheProxyTester {
    public void testListCache() {
        HttpWrapper hh = new HttpWrapper("http://192.168.58.149/a.php");
        CacheProxy cacheProxy = CacheProxyFactory.initListRequestWithHttpWrapper(hh, new Api(
                "sample", "test"));
        cacheProxy.setSortField("key");
        cacheProxy.setKeyField("key");
        cacheProxy.setExpire(60 * 10);
        // These set the request parameter names the proxy uses for the last sequence, page and
        // page size.
        cacheProxy.setApiParamNameForLastSeq("_lastSeq");
        cacheProxy.setApiParamNameForPage("_page");
        cacheProxy.setApiParamNameForPageSize("_pageSize");
        final CacheProxyDataSource ds = new CacheProxyDataSource(cacheProxy);
        ds.setPageSize(3);

        final DataLayerBase dl = new DataLayerBase();
        dl.addDataSource("base", ds);
        dl.retrieveDataAsync(new IDataLayer.VoidBlock() {
            @Override
            public void triggerBlock() {
                onDataReady(dl);
            }
        });

    }

    public void onDataReady(DataLayerBase dl) {
        IDataSource ds = dl.dataSourceForName("base");
        // The refresh result is adopted before the expiry check, so the rows logged afterwards
        // come from it.
        if (ds.hasRefreshResult()) {
            Logger.i(getClass(),"cacheProxy has refresh result  !");
            ds.useRefreshResult();
        }
        if (ds.cacheExpire()) {
            Logger.i(getClass(),"cacheProxy need refresh , show pull to refresh!");
            display(dl);
        } else {
            nextPage(dl);
        }
    }

    /**
     * Logs the current page, then requests the next one and recurses from its completion until
     * canLoadMoreInCurrentDs turns false.
     */
    protected void nextPage(final DataLayerBase dl) {
        display(dl);
        IDataResult result = dl.dataSourceForName("base").result();

        if (result.canLoadMoreInCurrentDs()) {
         dl.dataSourceForName("base").nextPageWithCompletion(new IDataSource.IDataSourceComplete() {
            @Override
            public void completion(IDataSource dataSource) {
                nextPage(dl);
            }
         });
        }
    }

    protected void display(DataLayerBase dl) {
        IDataResult result = dl.dataSourceForName("base").result();
        while (result.next()) {
            Logger.i(getClass(),"cacheProxy result=" + result.resultDictionary());
        }
    }

    public void testDetailCache() {
        HttpWrapper hh = new HttpWrapper("http://192.168.58.149/jsonDetail.php", true);
        try {
            // addPostField can throw JSONException, so the fields are added inside try; a failure
            // is only logged and the request is built anyway.
            hh.addPostField("_lastSeq", "120");
            hh.addPostField("_otherField", "field111");
        } catch (JSONException e) {
     		Logger.w(getClass(), "" + e.getMessage());
        }
        // Only the key field and expiry are set here, with no sort field or paging parameter names
        // as in the list test.
        CacheProxy cacheProxy = CacheProxyFactory.initDetailRequestWithHttpWrapper(hh, new Api(
                "sample", "test"));
        cacheProxy.setKeyField("key");
        cacheProxy.setExpire(60 * 10);
        final CacheProxyDataSource ds = new CacheProxyDataSource(cacheProxy);
        ds.setPageSize(3);

        final DataLayerBase dl = new DataLayerBase();
        dl.addDataSource("base", ds);
        dl.retrieveDataAsync(new IDataLayer.VoidBlock() {
            @Override
            public void triggerBlock() {
                onDataReady(dl);
            }
        });
    }
}
