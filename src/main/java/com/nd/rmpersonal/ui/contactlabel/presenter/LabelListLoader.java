/*
 * Runs the presenter's tag-and-count query when subscribed, on whatever scheduler the subscription
 * uses, and emits the resulting list once before completing. A null result is passed on as it is.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class LabelListLoader implements Observable.OnSubscribe<List<ObjectPair<ContactTagModel, Integer>>> {
    final LabelListPresenterImpl presenter;
    LabelListLoader(LabelListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super List<ObjectPair<ContactTagModel, Integer>>> subscriber) {
        List<ObjectPair<ContactTagModel, Integer>> list = presenter.queryLabelsWithCount();
        // The query runs even when the subscriber has gone; only the emission is skipped.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(list);
            subscriber.onCompleted();
        }
    }
}
