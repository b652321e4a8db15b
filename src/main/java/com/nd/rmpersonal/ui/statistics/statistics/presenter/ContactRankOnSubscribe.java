/*
 * Fetches the contact rank model on the thread it is subscribed on, which loadRank sets to an IO
 * thread, by calling StatisticsDataHelper.getRankModel with 101, -1, -1. It then emits the model
 * and completes, unless the subscriber has already unsubscribed.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import com.nd.rmpersonal.statistics.StatisticsDataHelper;
import com.nd.rmpersonal.statistics.server.StatisticsRankModel;

import rx.Observable;
import rx.Subscriber;

class ContactRankOnSubscribe implements Observable.OnSubscribe<StatisticsRankModel> {
    final ContactIndustryPresenter presenter;

    ContactRankOnSubscribe(ContactIndustryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super StatisticsRankModel> subscriber) {
        StatisticsDataHelper helper = new StatisticsDataHelper();
        StatisticsRankModel model = helper.getRankModel(101, -1, -1);
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(model);
            subscriber.onCompleted();
        }
    }
}
