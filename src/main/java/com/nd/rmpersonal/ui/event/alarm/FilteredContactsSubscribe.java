/*
 * On each subscription, emits the result of filtering a fixed contact list by a keyword through
 * ContactHelper.filterContactsList, then completes.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.event.ContactHelper;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class FilteredContactsSubscribe implements Observable.OnSubscribe<List<StatusItemModel<BasicInfoModel>>> {
    final List contacts;
    final String keyword;

    FilteredContactsSubscribe(List contacts, String keyword) {
        this.contacts = contacts;
        this.keyword = keyword;
    }

    @Override
    public void call(Subscriber<? super List<StatusItemModel<BasicInfoModel>>> subscriber) {
        // Filtering runs again on every subscribe, using the list and keyword captured at
        // construction.
        List filtered = ContactHelper.filterContactsList(this.contacts, this.keyword);
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext((List<StatusItemModel<BasicInfoModel>>) filtered);
        }

        // Completion is signalled even when the subscriber has already unsubscribed and the result
        // was dropped.
        subscriber.onCompleted();
    }
}
