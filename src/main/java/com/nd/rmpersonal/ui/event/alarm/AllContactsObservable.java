/*
 * Loads every contact from ContactTableDao, orders the list with ContactHelper.sortAllContacts and
 * wraps each contact in a StatusItemModel. Items whose id appears in the given contacts list are
 * marked selected. That list is an in-out argument: after the call it holds the matching database
 * entries, so ids with no database row drop out.
 */
package com.nd.rmpersonal.ui.event.alarm;

import android.support.v4.util.SimpleArrayMap;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.event.ContactHelper;
import com.nd.rmpersonal.dao.repository.table.ContactTableDao;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class AllContactsObservable implements Observable.OnSubscribe<List<StatusItemModel<BasicInfoModel>>> {
    final List contacts;

    AllContactsObservable(List contacts) {
        this.contacts = contacts;
    }

    public void call(Subscriber<? super List<StatusItemModel<BasicInfoModel>>> subscriber) {
        List<BasicInfoModel> userList = ContactHelper.sortAllContacts(new ContactTableDao(AppContextUtils.getContext()).getAllBasicEntitys());
        // Null entries are skipped, and a repeated id just overwrites its map slot, so each
        // database row is selected at most once.
        SimpleArrayMap<String, BasicInfoModel> idMap = new SimpleArrayMap();
        if (this.contacts != null) {
            for (BasicInfoModel user : (List<BasicInfoModel>) this.contacts) {
                if (user != null) {
                    idMap.put(user.getId(), user);
                }
            }
        }
        ArrayList<BasicInfoModel> rst = new ArrayList<>();
        List<StatusItemModel<BasicInfoModel>> allList = StatusItemModel.asItemList(userList, new ContactSelectFunc(this, idMap, rst));
        // With a null list nothing is selected and nothing is changed.
        if (this.contacts != null) {
            this.contacts.clear();
            this.contacts.addAll(rst);
        }
        // The query runs even for an unsubscribed subscriber; only onNext is skipped, and
        // onCompleted is always sent.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(allList);
        }
        subscriber.onCompleted();
    }
}
