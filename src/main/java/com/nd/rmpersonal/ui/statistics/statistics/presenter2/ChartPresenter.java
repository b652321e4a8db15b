/*
 * Contract for chart presenters: synchronous or asynchronous loading, callbacks for the loading,
 * finished and error states, and data binding.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter2;

import com.nd.rmpersonal.dao.model.ChartDataModel;

public interface ChartPresenter<K, V> {
    void loadData();

    void asyncLoadData();

    void onLoadingData();

    void onLoadingFinished();

    void onLoadingError();

    void bindData(ChartDataModel<V> dataModel);
}
