/*
 * Receives the contact rank on the main thread, turns it into the presenter's rank with
 * StatisticsDataHelper.calcRank, and refreshes only the head's rank text. Completion and errors
 * are ignored, so a failed lookup leaves the head as it was.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import com.nd.rmpersonal.statistics.StatisticsDataHelper;
import com.nd.rmpersonal.statistics.server.StatisticsRankModel;

import rx.Subscriber;

class ContactRankSubscriber extends Subscriber<StatisticsRankModel>  {
    final ContactIndustryPresenter presenter;

    ContactRankSubscriber(ContactIndustryPresenter presenter) {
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
