/*
 * Fetches the event rank model on the IO thread that loadRank subscribes on, by calling
 * StatisticsDataHelper.getRankModel with 1, -1, -1. It then emits the model and completes, unless
 * the subscriber has already unsubscribed.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import com.nd.rmpersonal.statistics.StatisticsDataHelper;
import com.nd.rmpersonal.statistics.server.StatisticsRankModel;

import rx.Observable;
import rx.Subscriber;

class EventRankOnSubscribe implements Observable.OnSubscribe<StatisticsRankModel> {
    final EventStatisticsPresenter presenter;

    EventRankOnSubscribe(EventStatisticsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super StatisticsRankModel> subscriber) {
        StatisticsDataHelper helper = new StatisticsDataHelper();
        StatisticsRankModel model = helper.getRankModel(1, -1, -1);
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(model);
            subscriber.onCompleted();
        }
    }
}
