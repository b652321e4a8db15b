/*
 * Passes each medal list emitted by the event count stream to the owning MedalManager's
 * showNewMedals, and only logs errors under the MedalManager tag.
 */
package com.nd.rmpersonal.medal.count;

import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

import rx.Subscriber;

/**
 * 统计完成后在主线程显示新获得的勋章
 */
class EventCountSubscriber extends Subscriber<List<MedalModel>> {

    final MedalManager owner;

    EventCountSubscriber(MedalManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("MedalManager", "EventCount failed: " + e);
    }

    @Override
    public void onNext(List<MedalModel> medals) {
        // Called once per emitted list; an empty list is passed on unchanged.
        owner.showNewMedals(medals);
    }
}
