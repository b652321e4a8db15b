/*
 * Task behind MedalSync.postUserMedals: it re-sends every award the DAO reports as unposted.
 * Awards go one at a time with their stored medal id and award time, and each server reply is
 * saved over the local store. A null or empty list goes straight to completion.
 */
package com.nd.rmpersonal.medal.sync;

import android.content.Context;

import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.UserMedalModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class UserMedalsPostOnSubscribe implements Observable.OnSubscribe<Object> {
    final MedalSync owner;
    final Context context;


    UserMedalsPostOnSubscribe(MedalSync owner, Context context) {
        this.owner = owner;
        this.context = context;
    }


    public void call(Subscriber<? super Object> subscriber) {
        UserMedalDao userMedalDao = new UserMedalDao(this.context);
        List<UserMedalModel> unPosted = userMedalDao.getAllUnPosted();
        if ((unPosted != null) && (!unPosted.isEmpty())) {
            for (UserMedalModel userMedal : unPosted) {
                // If an upload throws, the loop stops and the error goes to the subscriber, and
                // later awards in the list are not sent during this call.
                userMedalDao.saveOrUpdate(this.owner.uploadUserMedal(userMedal.getMedalId(), userMedal.getAwardTime()));
            }
        }
        subscriber.onCompleted();
    }
}
