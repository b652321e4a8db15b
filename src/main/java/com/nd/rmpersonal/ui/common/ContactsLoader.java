/*
 * OnSubscribe that reads every stored contact, wraps each one as a status item marked by
 * SelectedMarkFunc, and emits the whole list once.
 */
package com.nd.rmpersonal.ui.common;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.repository.table.ContactTableDao;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

//load data from db
class ContactsLoader implements Observable.OnSubscribe<List<StatusItemModel<BasicInfoModel>>> {

    final ContactSelectorActivity activity;

    ContactsLoader(ContactSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super List<StatusItemModel<BasicInfoModel>>> subscriber) {
        // Runs on the thread chosen by subscribeOn, which is io in ContactSelectorActivity, so the
        // database read stays off the main thread.
        ContactTableDao contactDao = new ContactTableDao(AppContextUtils.getContext());
        Func1<StatusItemModel<BasicInfoModel>, StatusItemModel<BasicInfoModel>> func = new SelectedMarkFunc(this);
        List<StatusItemModel<BasicInfoModel>> iModels = StatusItemModel.asItemList(contactDao.getAllBasicEntitys(), func);
        // Emits one list and then completes, and skips both if the subscriber unsubscribed while
        // the database was being read.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(iModels);
            subscriber.onCompleted();
        }
    }

}
