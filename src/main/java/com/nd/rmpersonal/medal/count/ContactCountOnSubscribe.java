/*
 * Background work for MedalManager.countNewContact: it feeds one contact into contactCounter, asks
 * that group which medals are newly earned, and stores them through userMedalDao. It then emits
 * that single list and completes. It runs on the io scheduler chosen by the caller, and
 * ContactCountSubscriber gets the list on the main thread.
 */
package com.nd.rmpersonal.medal.count;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.MedalModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ContactCountOnSubscribe implements Observable.OnSubscribe<List<MedalModel>> {
    final MedalManager owner;
    final BasicInfoModel model;

    ContactCountOnSubscribe(MedalManager owner, BasicInfoModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void call(Subscriber<? super List<MedalModel>> subscriber) {
        owner.contactCounter.countData(model);
        List<MedalModel> medals = owner.contactCounter.checkNewMedalState();
        owner.userMedalDao.saveNewMedals(medals);
        subscriber.onNext(medals);
        subscriber.onCompleted();
    }
}
