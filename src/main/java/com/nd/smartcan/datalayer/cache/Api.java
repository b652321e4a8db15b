package com.nd.smartcan.datalayer.cache;

/**
 * Names one cached API: its namespace and name. The list rows of an API are cached in a table of
 * its own (see {@link CacheProxyDb#tableNameForApi(Api)}).
 */
public class Api {

    public String ns;
    public String name;

    public Api() {
    }

    public Api(String ns, String name) {
        this.ns = ns;
        this.name = name;
    }
}
