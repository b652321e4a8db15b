/*
 * Receives the event rank on the main thread and stores StatisticsDataHelper.calcRank's result in
 * the presenter. It then updates only the head's rank text, passing null and -1 for the other
 * arguments; completion and errors do nothing.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import com.nd.rmpersonal.statistics.StatisticsDataHelper;
import com.nd.rmpersonal.statistics.server.StatisticsRankModel;

import rx.Subscriber;

class EventRankSubscriber extends Subscriber<StatisticsRankModel> {
    final EventStatisticsPresenter presenter;

    EventRankSubscriber(EventStatisticsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(StatisticsRankModel rankModel) {
        presenter.rank = StatisticsDataHelper.calcRank(rankModel);
        presenter.view.updateHeadView(null, presenter.buildRankText(), -1, null);
    }
}
