/*
 * Rx source that loads every event from the fragment's event DAO and builds the fragment's
 * statistics map from them on the subscribing thread. It then emits the list once and completes.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import com.nd.rmpersonal.dao.model.EventModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class EventLoader implements Observable.OnSubscribe<List<EventModel>> {
    final EventStatisticsFragment fragment;

    EventLoader(EventStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<EventModel>> subscriber) {
        // When the subscriber has already unsubscribed, nothing is read or emitted.
        if (!subscriber.isUnsubscribed()) {
            List<EventModel> models = fragment.eventDao.getAllEventModels();

            fragment.buildStatisticsMap(models);

            subscriber.onNext(models);
            subscriber.onCompleted();
        }
    }
}
