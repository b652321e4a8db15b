package com.nd.smartcan.frame.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.nd.smartcan.datalayer.cache.Api;

/**
 * Definition of a data source, handed to the data layer as a map of its fields (see
 * {@link com.nd.smartcan.datalayer.interfaces.IDataLayer#addDataSource(String, java.util.Map)}).
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class DataSourceDefine {

    private Api apiId;
    private String type;
    private String mode;
    private String api;
    private int pagesize = 20;
    private String keyField;
    private String sortField;
    /** Seconds the cached data stays fresh; 0: it is shown and refreshed from the server at once. */
    private long expire;

    public DataSourceDefine withApiId(Api apiId) {
        this.apiId = apiId;
        return this;
    }

    public DataSourceDefine withMode(String mode) {
        this.mode = mode;
        return this;
    }

    public DataSourceDefine withApi(String api) {
        this.api = api;
        return this;
    }

    public DataSourceDefine withPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public DataSourceDefine withKeyField(String keyField) {
        this.keyField = keyField;
        return this;
    }

    public DataSourceDefine withSortField(String sortField) {
        this.sortField = sortField;
        return this;
    }

    public DataSourceDefine withExpire(long expire) {
        this.expire = expire;
        return this;
    }

    public void setApiId(Api apiId) {
        this.apiId = apiId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getApi() {
        return api;
    }

    public int getPagesize() {
        return pagesize;
    }
}
