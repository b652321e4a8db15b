package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

/**
 * Callbacks of a cached detail request: the cached object (if any) first, then the server's.
 */
public interface IDataRetrieveListener<T> {

    void onServerDataRetrieve(T data);

    /** @param isExpire true when the cached object has expired and the server is asked too */
    void onCacheDataRetrieve(T data, boolean isExpire);

    void onException(Exception e);

    void done();

    /** Handler of the looper the callbacks run on; null: on the thread that fetched the data. */
    Handler getCallBackLooperHandler();
}
