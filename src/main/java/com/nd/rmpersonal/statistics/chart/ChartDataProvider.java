/*
 * Contract for chart sources: fetch one month's models, then reduce them into chart data keyed by
 * V.
 */
package com.nd.rmpersonal.statistics.chart;

import com.nd.rmpersonal.dao.model.ChartDataModel;

import java.util.List;

/**
 * 返回统计图表所需要的构造器接口
 */

public interface ChartDataProvider<K, V> {

    List<K> getSourceModels(int year, int month);
    ChartDataModel<V> computeData(ChartQuery<K, V> query, int year, int month);

}
