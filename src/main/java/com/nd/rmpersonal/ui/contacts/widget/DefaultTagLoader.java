/*
 * Supplies the party dialog's tag list as an Observable source. On subscription it looks up the
 * label service, stores it in the dialog's tagDao field, loads the default labels of the party
 * category and emits them once.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.TagModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class DefaultTagLoader implements Observable.OnSubscribe<List<TagModel>> {

    final PartySelectDialog dialog;

    DefaultTagLoader(PartySelectDialog partySelectDialog) {
        this.dialog = partySelectDialog;
    }

    @Override
    public void call(Subscriber<? super List<TagModel>> subscriber) {
        dialog.tagDao = (TagDao) ServiceFactory.getService(dialog.getContext(), ServiceFactory.SERVICE_LABEL);
        List<TagModel> defaultLabels = dialog.tagDao.getDefaultLabels("党派");
        // A subscriber that has already unsubscribed gets neither the list nor the completion
        // signal.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(defaultLabels);
            subscriber.onCompleted();
        }
    }
}
