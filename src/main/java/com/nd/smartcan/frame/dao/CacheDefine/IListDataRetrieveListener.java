package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

import java.util.List;
import java.util.Map;

/**
 * Callbacks of a cached list request: the cached list (if any) first, then the server's; global
 * holds the list's other values (e.g. the total count).
 */
public interface IListDataRetrieveListener<T> {

    void onServerDataRetrieve(List<T> list, Map<String, Object> global);

    /** @param isExpire true when the cached list has expired and the server is asked too */
    void onCacheDataRetrieve(List<T> list, Map<String, Object> global, boolean isExpire);

    void onException(Exception e);

    void done();

    /** Handler of the looper the callbacks run on; null: on the thread that fetched the data. */
    Handler getCallBackLooperHandler();
}
