/*
 * Holds one ranking result read by fastjson, where type and total map to JSON keys of the same
 * name.
 */
package com.nd.rmpersonal.statistics.server;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 某项统计在全体用户中的排名：rankAt 为名次，total 为参与排名的总人数
 */
public class StatisticsRankModel {

    private int type;
    /**
     * Without this annotation fastjson would look for the key rankAt rather than rank_at.
     */
    @JSONField(name = "rank_at")
    private int rankAt;
    private int total;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRankAt() {
        return rankAt;
    }

    public void setRankAt(int rankAt) {
        this.rankAt = rankAt;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
