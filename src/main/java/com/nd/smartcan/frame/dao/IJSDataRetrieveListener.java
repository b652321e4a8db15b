package com.nd.smartcan.frame.dao;

/**
 * Callbacks of the script cache DAO: data as JSON text, global values as a JSON object text.
 */
public interface IJSDataRetrieveListener {

    void onServerDataRetrieve(String data, String global);

    void onCacheDataRetrieve(String data, String global, boolean isLocal);

    void onException(Exception e);

    void done();
}
