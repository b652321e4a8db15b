/*
 * Background work for MedalManager.countNewEvent: it feeds one event into eventCounter, asks that
 * group which medals are newly earned, and stores them through userMedalDao. It then emits that
 * single list and completes. It runs on the io scheduler chosen by the caller, and
 * EventCountSubscriber gets the list on the main thread.
 */
package com.nd.rmpersonal.medal.count;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.MedalModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class EventCountOnSubscribe implements Observable.OnSubscribe<List<MedalModel>> {
    final MedalManager owner;
    final EventModel event;


    EventCountOnSubscribe(MedalManager owner, EventModel event) {
        super();
        this.owner = owner;
        this.event = event;
    }


    public void call(Subscriber<? super List<MedalModel>> subscriber) {
        owner.eventCounter.countData(event);
        List<MedalModel> medals = owner.eventCounter.checkNewMedalState();
        owner.userMedalDao.saveNewMedals(medals);
        subscriber.onNext(medals);
        subscriber.onCompleted();
    }
}
