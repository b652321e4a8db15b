/*
 * Carries one int value, fixed at construction, as a chart query parameter.
 */
package com.nd.rmpersonal.statistics.chart;

/**
 * 图表查询参数
 */

public class ChartQuery<K, V> {

    private int value;

    public ChartQuery(int value) {
        this.value = value;
    }

}
