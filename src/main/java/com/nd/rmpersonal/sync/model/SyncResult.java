/*
 * Generic page of pulled records of type V with max_version, whose snake case name matches the
 * JSON key without an annotation.
 */
package com.nd.rmpersonal.sync.model;

import java.util.List;

/**
 * 拉取接口返回：本页数据及服务器端该表的最大版本号
 */
public class SyncResult<V> {

    private long max_version;

    private List<V> items;

    public long getMax_version() {
        return max_version;
    }

    public void setMax_version(long max_version) {
        this.max_version = max_version;
    }

    public List<V> getItems() {
        return items;
    }

    public void setItems(List<V> items) {
        this.items = items;
    }
}
