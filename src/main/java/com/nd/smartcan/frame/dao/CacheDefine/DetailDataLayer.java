/*
 * Wraps a single data source set up in detail mode and turns its result into one object of type T,
 * either synchronously or through callbacks. The constructor marks the given DataSourceDefine with
 * the API, the type cacheProxy and the mode detail. The first call to getDataLayer converts that
 * definition to a map and registers it under the name base on a DataLayerBase, which every public
 * method then uses. Asynchronous requests share one InnerDetailListener whose target callback is
 * replaced on each call. That listener builds the object from the source's current result and
 * delivers it on the callback's Handler when one is given.
 */
package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

/**
 * 功　　能： 数据缓存详情的数据层
 */
public class DetailDataLayer<T> {
    private static final String TAG = "DetailDataLayer";
    /**
     * Key under which the single source is registered, and the key used to look up its result in
     * the map that retrieveData returns.
     */
    protected static final String DATASOURCE_NAME = "base";
    private DataSourceDefine mDataDefine;
    /**
     * Created on the first asynchronous request and reused afterwards; only its callback target
     * changes.
     */
    private InnerDetailListener mDetailListener;
    private IDataLayer mDataLayer;
    private Class<T> mTClass;

    public DetailDataLayer(Api api, DataSourceDefine dataSourceDefine, Class<T> tClass) {
        mDataDefine = dataSourceDefine;
        mTClass = tClass;
        setPrivateField(api);
    }

    private void setPrivateField(Api api) {
        // A null definition is only logged, and the object is still built with nothing set.
        if (mDataDefine == null) {
            Logger.e(TAG, "DataLayer define error");
            return;
        }
        mDataDefine.setApiId(api);
        mDataDefine.setType("cacheProxy");
        mDataDefine.setMode("detail");
    }

    public IDataLayer getDataLayer() {
    	 Logger.d(TAG, "getDetailDataLayer start");
        // The source is created lazily, so any change made to the definition through
        // getDataSourceDefine before first use is part of what gets registered.
        if (mDataLayer == null) {
        	   Logger.d(TAG, "new DataLayerBase");
            mDataLayer = (new DataLayerBase());
            mDataLayer.addDataSource(DATASOURCE_NAME, getMapFormDataSourceDefine(mDataDefine));
        }
        Logger.d(TAG, "getDetailDataLayer end");
        return mDataLayer;
    }

    private Map<String, Object> getMapFormDataSourceDefine(DataSourceDefine sourceDefine) {
        Logger.d(TAG, "getMapFormDataSourceDefine start");
     
        // The object mapper turns the definition into a plain map, which is the form addDataSource
        // is given here.
        Map resultMap = Json2Std.getObectMapper().convertValue(sourceDefine, Map.class);
        Logger.d(TAG, "getMapFormDataSourceDefine end");
        return resultMap;
    }

    /**
     * 增加View的参数
     */
    public void applyParam(Map<String, Object> viewParam) {
        getDataLayer().applyParam(viewParam);
    }

    /**
     * 重置数据层
     */
    public void reset() {
        getDataLayer().reset();
    }

    public DataSourceDefine getDataSourceDefine() {
        return this.mDataDefine;
    }


    /**
     * 查询服务端的最新数据
     */
    public void retrieveDataAsync(IDataRetrieveListener<T> listener, boolean immediate) {
        getDataLayer().retrieveDataAsync(getDetailListener(listener), immediate);
    }

    /**
     * 返回最后一次查询结果（缓存或服务端）
     */
    public T get(boolean immediate) throws DaoException {
        Map<String, IDataResult> dataResult = null;
        try {
            // The immediate flag is passed straight to the data layer; any SdkException is logged
            // and rethrown inside a DaoException.
            dataResult = getDataLayer().retrieveData(immediate);
        } catch (SdkException e) {
            Logger.w(TAG, "get:" + e.getMessage());
            throw new DaoException(e);
        }
        // Only the entry registered as base is read, and getPojo maps its current row to T.
        IDataResult datasourceResult = dataResult.get(DATASOURCE_NAME);
        return datasourceResult.getPojo(mTClass);
    }

    /**
     * 同步调用返回上次取得的数据
     */
    public T get() throws DaoException {
        // Behaves exactly like get(false).
        Map<String, IDataResult> dataResult = null;
        try {
            dataResult = getDataLayer().retrieveData(false);
        } catch (SdkException e) {
            Logger.w(TAG, "get:" + e.getMessage());
            throw new DaoException(e);
        }
        IDataResult datasourceResult = dataResult.get(DATASOURCE_NAME);
        return datasourceResult.getPojo(mTClass);
    }

    /**
     * Each call points the one shared listener at the new callback, so callbacks from an earlier
     * request that is still running go to the newest listener.
     */
    protected IDataLayer.IDataLayerRetrieveListener getDetailListener(IDataRetrieveListener<T> listener) {
        if (mDetailListener == null) {
            mDetailListener = new InnerDetailListener(listener, mTClass);
        }
        mDetailListener.setCallBackListener(listener);
        return mDetailListener;
    }


    /**
     * 内部类，实现数据层回调监听器接口 IDataLayerRetrieveListener
     */
    public static class InnerDetailListener<T> implements IDataLayer.IDataLayerRetrieveListener {

        /**
         * Posted runnables read this field when they run, not when they are posted, and the
         * Handler it supplies decides which thread gets the delivery.
         */
        private IDataRetrieveListener<T> mCallBackListener;
        private Class<T> mTClass;


        public InnerDetailListener(IDataRetrieveListener<T> listener, Class<T> tClass) {
            mCallBackListener = listener;
            mTClass = tClass;
        }

        public void setCallBackListener(IDataRetrieveListener<T> listener) {
            this.mCallBackListener = listener;
        }

        /**
         * Left empty because the per-source done callback is the one forwarded to the client.
         */
        @Override
        public void allDone() {
        }

        @Override
        public void onCacheDataRetrieve(IDataSource iDataSource, IDataResult iDataResult, final boolean immediate, SdkException e) {
            // The object is built on the calling thread before posting, so only the finished T
            // crosses to the handler's thread; the SdkException argument is not used here.
            final T item = makeDetailDataSet(iDataSource);
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        doOnCacheDataRetrieve(item, immediate);
                    }
                });
            } else {
                doOnCacheDataRetrieve(item, immediate);
            }

        }

        final void doOnCacheDataRetrieve(T item, boolean immediate) {
            Logger.d(TAG, "onCacheDataRetrieve start");
            mCallBackListener.onCacheDataRetrieve(item, immediate);
            Logger.d(TAG, "onCacheDataRetrieve end");
        }

        final void doOnServerDataRetrieve(T item) {
            Logger.d(TAG, "onServerDataRetrieve start");
            mCallBackListener.onServerDataRetrieve(item);
            Logger.d(TAG, "onServerDataRetrieve end");
        }

        final void doDone() {
            Logger.d(TAG, "Done start");
            mCallBackListener.done();
            Logger.d(TAG, "Done end");
        }

        final void doOnException(Exception e) {
            Logger.d(TAG, "onException start");
            mCallBackListener.onException(e);
            Logger.d(TAG, "onException end");        
        }

        @Override
        public void onServerDataRetrieve(IDataSource iDataSource, IDataResult iDataResult, final SdkException e) {
            // The handler is fetched once because both the error branch and the data branch may
            // post to it.
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            if (e != null && e.getCode() == 21) {  // 错误码 21：回调异常，不返回数据
                if(handler != null){
                	handler.post(new Runnable() {

                        @Override
                        public void run() {
                        	doOnException(new DaoException(e));
                        }
                    });
                }else{
                	doOnException(new DaoException(e));
                }
                // Returning here skips refresh handling and object building, so this call delivers
                // onException and no object.
                return ;
            }
            // If the source holds a refreshed result, it is switched in before the object is built
            // from allResult.
            if (iDataSource.hasRefreshResult()) {
                iDataSource.useRefreshResult();
            }
            final T item = makeDetailDataSet(iDataSource);
            if(handler != null){
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                    	doOnServerDataRetrieve(item);
                    }
                });
            } else {
            	doOnServerDataRetrieve(item);
            }
        }

        @Override
        public void done(IDataSource iDataSource) {
            // done goes through the same Handler as the data callbacks, so it runs after any data
            // runnables already queued there.
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                    	doDone();
                    }
                });
            } else {
            	 doDone();
            }
            
        }

        private T makeDetailDataSet(IDataSource iDataSource) {
            Logger.d(TAG, "makeDetailDataSet start");
            // A single next() moves to the first row, which getPojo then maps; later rows are
            // never read.
            IDataResult iDataResult = iDataSource.allResult();
            iDataResult.next();
            // The null check only guards the log call; getPojo runs either way.
            if (iDataResult.resultDictionary() != null) {
                Logger.i(TAG, iDataResult.resultDictionary().toString());
            }
            T pojo = iDataResult.getPojo(mTClass);
            Logger.d(TAG, "makeDetailDataSet end");
            return pojo;
        }
    }
}
