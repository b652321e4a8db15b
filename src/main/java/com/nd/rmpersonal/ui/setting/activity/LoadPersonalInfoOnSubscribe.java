/*
 * RxJava source for the feedback screen that reads the personal info model from the local database
 * and emits it to each subscriber.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;

import rx.Observable;
import rx.Subscriber;

class LoadPersonalInfoOnSubscribe implements Observable.OnSubscribe<PersonalInfoModel> {
    final FeedBackActivity activity;

    LoadPersonalInfoOnSubscribe(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super PersonalInfoModel> subscriber) {
        // The database read happens at subscribe time, on whichever thread subscribes.
        subscriber.onNext(PersonalInfoRepository.getDataFromDB(activity));
    }
}
