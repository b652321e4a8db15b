package com.nd.smartcan.datalayer.cache;

/**
 * How a cache proxy caches its responses: as a paged list of rows, or as one detail object.
 */
public enum CacheMode {
    listCache,
    detailCache
}
