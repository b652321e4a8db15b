/*
 * Declares the single call a chart widget needs: binding a ChartDataModel whose element type
 * matches the chart's T.
 */
package com.nd.rmpersonal.ui.statistics.statistics.view;

import com.nd.rmpersonal.dao.model.ChartDataModel;

public interface ChartView<T> {
    void bindData(ChartDataModel<T> dataSet);
}
