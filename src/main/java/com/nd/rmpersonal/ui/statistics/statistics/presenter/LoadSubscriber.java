/*
 * Main-thread end of asyncLoadData. onNext binds the presenter's chart when there is one,
 * onCompleted lets the presenter choose which views to show, and onError logs the error and shows
 * the error view.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.util.Log;

import com.nd.rmpersonal.dao.model.ChartDataModel;

import rx.Subscriber;

class LoadSubscriber extends Subscriber<ChartDataModel> {
    final BaseStatisticsPresenter presenter;

    LoadSubscriber(BaseStatisticsPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onCompleted() {
        presenter.onLoadingFinished();
    }

    @Override
    public void onError(Throwable e) {
        Log.d("BaseStatisticsPresenterImpl", e.toString(), e);
        presenter.onLoadingError();
    }

    @Override
    public void onNext(ChartDataModel o) {
        // Reads presenter.chartData rather than the argument, which LoadDataOnSubscribe took from
        // the same field.
        if (presenter.chartData != null) {
            presenter.bindData(presenter.chartData);
        }
    }
}
