/*
 * Runs the presenter's blocking loadData on the subscribing thread, emits the chartData it left,
 * which may be null, and completes. An exception from loadData reaches the subscriber's onError.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import com.nd.rmpersonal.dao.model.ChartDataModel;

import rx.Observable;
import rx.Subscriber;

class LoadDataOnSubscribe implements Observable.OnSubscribe<ChartDataModel> {
    final BaseStatisticsPresenter presenter;

    LoadDataOnSubscribe(BaseStatisticsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super ChartDataModel> subscriber) {
        presenter.loadData();
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(presenter.chartData);
            subscriber.onCompleted();
        }
    }
}
