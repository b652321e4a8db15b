/*
 * Generic holder for one page of results; datas may hold fewer items than total, and nothing here
 * keeps the two consistent.
 */
package com.nd.rmpersonal.dao.model;

import java.util.List;

/**
 * 分页查询结果：当前页数据和总数
 */
public class QueryModel<T> {

    private List<T> datas;
    private int total;

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
