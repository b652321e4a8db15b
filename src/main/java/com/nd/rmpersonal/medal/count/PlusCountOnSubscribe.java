/*
 * Background work for MedalManager.countContact: it adds the step to contactCounter through
 * plusCount, collects the medals that are newly earned, and saves them through userMedalDao. It
 * then emits the list once and completes.
 */
package com.nd.rmpersonal.medal.count;

import com.nd.rmpersonal.dao.model.MedalModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PlusCountOnSubscribe implements Observable.OnSubscribe<List<MedalModel>> {
    final MedalManager owner;
    final int count;


    PlusCountOnSubscribe(MedalManager owner, int count) {
        this.owner = owner;
        this.count = count;
    }


    public void call(Subscriber<? super List<MedalModel>> subscriber) {
        owner.contactCounter.plusCount(2, 0, count);
        List<MedalModel> medals = owner.contactCounter.checkNewMedalState();
        owner.userMedalDao.saveNewMedals(medals);
        subscriber.onNext(medals);
        subscriber.onCompleted();
    }
}
