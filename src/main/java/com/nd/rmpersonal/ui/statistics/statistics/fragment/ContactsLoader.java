/*
 * Rx source that, on subscription, reads all contacts from the fragment's contact service and has
 * the fragment build its chart map from them on the subscribing thread. It then emits the list
 * once and completes.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import com.nd.rmpersonal.dao.model.BasicInfoModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ContactsLoader implements Observable.OnSubscribe<List<BasicInfoModel>> {
    final ContactsStatisticsFragment fragment;

    ContactsLoader(ContactsStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<BasicInfoModel>> subscriber) {
        // When the subscriber has already unsubscribed, nothing is read or emitted.
        if (!subscriber.isUnsubscribed()) {
            List<BasicInfoModel> models = fragment.contactService.getAllContact();

            fragment.buildChartMap(models);

            subscriber.onNext(models);
            subscriber.onCompleted();
        }
    }
}
