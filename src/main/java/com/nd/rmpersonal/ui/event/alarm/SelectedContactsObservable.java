/*
 * Builds status items for every contact that has a phone entry, sorted by
 * ContactHelper.sortAllContacts. Each item passes through SelectedContactCollector, which is given
 * this observable, and through it the string list, plus an empty result list.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.event.ContactHelper;
import com.nd.rmpersonal.dao.repository.table.ContactTableDao;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class SelectedContactsObservable implements Observable.OnSubscribe<List<StatusItemModel<BasicInfoModel>>> {
    final List contacts;

    SelectedContactsObservable(List contacts) {
        this.contacts = contacts;
    }

    public void call(Subscriber<? super List<StatusItemModel<BasicInfoModel>>> subscriber) {
        List<BasicInfoModel> userList = ContactHelper.sortAllContacts(new ContactTableDao(AppContextUtils.getContext()).getAllBasicEntitysWithPhone());
        ArrayList<BasicInfoModel> rst = new ArrayList<>();
        List<StatusItemModel<BasicInfoModel>> allList = StatusItemModel.asItemList(userList, new SelectedContactCollector(this, rst));
        // The database query and the wrapping run regardless of subscription; only onNext depends
        // on it, and onCompleted is always sent.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(allList);
        }
        subscriber.onCompleted();
    }
}
