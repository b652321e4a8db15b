/*
 * Wraps a single data source set up in list mode and turns its rows into lists of T, with paging.
 * The constructor marks the DataSourceDefine with the API, the type cacheProxy and the mode list.
 * getDataLayer then lazily round-trips the definition through Jackson into a map and registers it
 * as base on a DataLayerBase. The synchronous calls retrieveData and nextPage map rows directly
 * into a new list. retrieveDataAsync and nextPageAsync share one InnerListListener whose callback
 * is replaced on each call. That listener keeps an item list that grows across pages, and a flag
 * that stops done from being forwarded after an error with code 21.
 */
package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功　　能： 数据缓存列表数据层
 */
public class ListDataLayer<T> {
    private static final String TAG = "ListDataLayer";
    protected static final String DATASOURCE_NAME = "base";
    // 实体类型为 String 时，nextPage 直接返回每项的 JSON 字符串
    private static final String STRING_TYPE = String.class.getName();

    private DataSourceDefine mDataDefine;
    /**
     * A mapper owned by this instance and used only to turn the definition into a map.
     */
    private ObjectMapper mObjectMapper = new ObjectMapper();
    private IDataLayer mDataLayer;
    private Class<T> mTClass;
    private InnerListListener mListListener;

    public ListDataLayer(Api api, DataSourceDefine dataSourceDefine, Class<T> tClass) {
        this.mDataDefine = dataSourceDefine;
        mTClass = tClass;
        setPrivateField(api);
    }

    public IDataLayer getDataLayer() {
        if (mDataLayer == null) {
            mDataLayer = new DataLayerBase();
            mDataLayer.addDataSource(DATASOURCE_NAME, getMapFormDataSourceDefine(mDataDefine));
        }
        return mDataLayer;
    }

    /**
     * Writes the definition to a JSON string, then reads that string back as a Map. Any failure is
     * logged and an empty map is returned, so the source is registered with no settings instead of
     * the call throwing.
     */
    private Map<String, Object> getMapFormDataSourceDefine(DataSourceDefine sourceDefine) {
        try {
            String json = mObjectMapper.writeValueAsString(sourceDefine);
            return mObjectMapper.readValue(json, Map.class);
        } catch (JsonProcessingException e) {
            Logger.w(TAG, "getMapFormDataSourceDefine" + e.getMessage());
        } catch (IOException e) {
            Logger.w(TAG, "getMapFormDataSourceDefine" + e.getMessage());
        }
        return new HashMap<String, Object>();
    }

    private void setPrivateField(Api api) {
        if (mDataDefine == null) {
            Logger.e(getClass(), "DataLayer define error");
            return;
        }

        mDataDefine.setApiId(api);
        mDataDefine.setType("cacheProxy");
        mDataDefine.setMode("list");
    }


    /**
     * 重置
     */
    public void reset() {
        getDataLayer().reset();
    }

    /**
     * 增加View的参数
     */
    public void applyParam(Map<String, Object> viewParam) {
        getDataLayer().applyParam(viewParam);
    }

    /**
     * 查询服务端的最新数据
     */
    public void retrieveDataAsync(IListDataRetrieveListener<T> listener, boolean immediate) {
        getDataLayer().retrieveDataAsync(getListListener(listener), immediate);
    }

    /**
     * 翻下一页
     */
    public void nextPageAsync(IListDataRetrieveListener<T> listener) {
        // The page request goes to the named source directly, but through the same shared listener
        // as retrieveDataAsync, so the page's rows feed that listener's item list.
        IDataSource iDataSource = getDataLayer().dataSourceForName(DATASOURCE_NAME);
        iDataSource.nextPageAsync(getListListener(listener));
    }

    /**
     * 翻下一页
     *
     * @return 数据集合
     */
    public List<T> nextPage(boolean immediate) throws DaoException {
        IDataResult result;
        try {
            // Unlike the async path, this returns only the rows of the page just fetched, in a new
            // list. A null result or a null item set gives an empty list.
            result = getDataLayer().dataSourceForName(DATASOURCE_NAME).nextPage(immediate);
            List<T> modelList = new ArrayList<T>();
            if (result != null) {
                List<IDataObject> objectSet = result.allItems();
                if (objectSet == null) {
                    return modelList;
                }
                for (IDataObject obj : objectSet) {
                    Map<String, Object> stringObjectMap = obj.resultMap();
                    // When T is String, each row map becomes its JSON text through org.json, so a
                    // row {id=1} yields the string {"id":1}, and the unchecked cast holds because
                    // T is String. Any other type is mapped to T by PojoConverter.
                    if (mTClass.getName().equals(STRING_TYPE)) {
                        //noinspection unchecked
                        modelList.add((T) new JSONObject(stringObjectMap).toString());
                        continue;
                    }
                    T model = PojoConverter.map2pojo(stringObjectMap, mTClass);
                    modelList.add(model);
                }

            }
            return modelList;
        } catch (SdkException e) {
            Logger.w(TAG, "nextPage" + e.getMessage());
            throw new DaoException(e);
        }
    }

    public DataSourceDefine getDataSourceDefine() {
        return this.mDataDefine;
    }

    /**
     * 返回最后一次查询结果（缓存或服务端）
     */
    public List<T> retrieveData(boolean immediate) throws DaoException {
        Map<String, IDataResult> dataSetsMap = null;
        try {
            // Each next() moves to a row and getPojo maps the current one, so a three-row result
            // gives three items. Looking the key up again returns the same result object, so its
            // cursor is the one next() moved.
            dataSetsMap = getDataLayer().retrieveData(immediate);
            IDataResult iDataResult = dataSetsMap.get(DATASOURCE_NAME);
            List<T> list = new ArrayList<T>();
            while (iDataResult.next()) {
                list.add(dataSetsMap.get(DATASOURCE_NAME).getPojo(mTClass));
            }
            return list;
        } catch (SdkException e) {
            Logger.w(TAG, "retrieveData" + e.getMessage());
            throw new DaoException(e);
        }
    }


    /**
     * Each call points the one shared listener at the new callback, so responses to a request
     * already running also go to the newest listener.
     */
    public IDataLayer.IDataLayerRetrieveListener getListListener(IListDataRetrieveListener<T> listener) {
        if (mListListener == null) {
            mListListener = new InnerListListener(listener, mTClass);
        }
        mListListener.setCallBackListener(listener);
        return mListListener;
    }


    /**
     * 内部类，实现数据层回调监听器接口 IDataLayerRetrieveListener
     */
    public static class InnerListListener<T> implements IDataLayer.IDataLayerRetrieveListener {

        /**
         * Package-private and read each time a callback fires; posted runnables read it when they
         * run.
         */
        IListDataRetrieveListener<T> mCallBackListener;
        private Class<T> mTClass;
        // 返回模型列表
        private List<T> mModelList = new ArrayList<T>();
        /**
         * Set after a code-21 error so the done that may follow is not forwarded; each data
         * callback clears it when it starts.
         */
        private boolean isError = false;

        public InnerListListener(IListDataRetrieveListener<T> listener, Class<T> tClass) {
            mCallBackListener = listener;
            mTClass = tClass;
        }

        public void setCallBackListener(IListDataRetrieveListener<T> listener) {
            mCallBackListener = listener;
        }

        @Override
        public void allDone() {
        }

        @Override
        public void onCacheDataRetrieve(IDataSource dataSource, IDataResult dataResult, final boolean immediate, SdkException e) {
            // Clearing the flag lets a new request forward done again after an earlier error.
            isError = false;
            // The list and the global map are built before posting, so the runnable carries only
            // finished values and no data-source calls happen on the handler's thread.
            final List<T> modelList = makeListDataSet(dataSource);
            final Map<String, Object> globalParams = dataSource.allResult()
                    .getGlobal();
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        mCallBackListener.onCacheDataRetrieve(modelList,
                                globalParams, immediate);
                    }
                });
            } else {
                mCallBackListener.onCacheDataRetrieve(modelList, globalParams, immediate);
            }
        }

        @Override
        public void onServerDataRetrieve(final IDataSource dataSource, IDataResult dataResult, final SdkException e) {
            isError = false;
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            // 错误码 21：回调异常，且之后不再回调 done
            if (e != null
                    && e.getCode() == 21) {
                if (handler != null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            mCallBackListener.onException(new DaoException(e));
                        }
                    });
                } else {
                    mCallBackListener.onException(new DaoException(e));
                }
                // The flag is set after the exception is scheduled or delivered, and before done
                // can arrive for this source.
                isError = true;
                return;
            }
            // If the source holds a refreshed result, it is switched in before the rows are read
            // from allResult.
            if (dataSource.hasRefreshResult()) {
                dataSource.useRefreshResult();
            }
            final List<T> modelList = makeListDataSet(dataSource);
            final Map<String, Object> globalParams = dataSource
                    .allResult().getGlobal();
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        mCallBackListener.onServerDataRetrieve(modelList,
                                globalParams);
                    }
                });
            } else {
                mCallBackListener.onServerDataRetrieve(modelList, globalParams);
            }

        }

        @Override
        public void done(IDataSource dataSource) {
            // Skipped after a code-21 error; the flag stays set until the next data callback
            // clears it.
            if (!isError) {
                Handler handler = mCallBackListener.getCallBackLooperHandler();
                if (handler != null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            mCallBackListener.done();
                        }
                    });
                } else {
                    mCallBackListener.done();
                }
            }
        }

        /**
         * Items accumulate across pages in one list, and a copy of it is handed to each
         * callback. A result whose pointer is at its start clears the list first;
         * otherwise rows are appended, so two pages of 20 give a list of 40.
         */
        private List<T> makeListDataSet(IDataSource dataSource) {
            IDataResult iDataResult = dataSource.allResult();

            // The check runs before this method calls next(), so it reflects where the data source
            // left the pointer, not this loop's progress.
            if (iDataResult.isPointerAtBegin()) {
                mModelList.clear();
            }

            while (iDataResult.next()) {
                Logger.i(this.getClass(), iDataResult.resultDictionary().toString());
                T obj = iDataResult.getPojo(mTClass);
                mModelList.add(obj);
            }
            return new ArrayList<T>(mModelList);
        }
    }
}
