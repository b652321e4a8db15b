/*
 * Deferred recent-contacts merge. On subscribe it scans events from offset 0 in pages of 20 with a
 * fresh map and list, collecting contacts until limit is reached, then keeps the given status
 * items of those contacts.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class RecentContactsObservable implements Observable.OnSubscribe<List<StatusItemModel<BasicInfoModel>>> {
    final int limit;
    final List contacts;

    RecentContactsObservable(int limit, List contacts) {
        this.limit = limit;
        this.contacts = contacts;
    }

    public void call(Subscriber<? super List<StatusItemModel<BasicInfoModel>>> subscriber) {
        // getRecentContacts cannot return null here, because both arguments are new objects.
        List<StatusItemModel<BasicInfoModel>> allList = ContactOperations.mergeContacts(ContactOperations.getRecentContacts(new HashMap(), new ArrayList(), 0, 20, this.limit), this.contacts);
        // The scan runs even for an unsubscribed subscriber; only onNext is skipped, and
        // onCompleted is always sent.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(allList);
        }
        subscriber.onCompleted();
    }
}
