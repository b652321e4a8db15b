/*
 * Task behind MedalSync.postUserMedal: it uploads one award and stores the server's reply in the
 * local user-medal table. The saved row is the converted reply, not a locally built model. The
 * task completes without emitting anything, so the subscriber's onNext is never reached.
 */
package com.nd.rmpersonal.medal.sync;

import android.content.Context;

import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.UserMedalModel;

import rx.Observable;
import rx.Subscriber;

class UserMedalPostOnSubscribe implements Observable.OnSubscribe<Object> {
    final MedalSync owner;
    final String medalId;
    final long awardTime;
    final Context context;


    UserMedalPostOnSubscribe(MedalSync owner, String medalId, long awardTime, Context context) {
        this.owner = owner;
        this.medalId = medalId;
        this.awardTime = awardTime;
        this.context = context;
    }


    public void call(Subscriber<? super Object> subscriber) {
        UserMedalModel userMedal = this.owner.uploadUserMedal(this.medalId, this.awardTime);
        new UserMedalDao(this.context).saveOrUpdate(userMedal);
        subscriber.onCompleted();
    }
}
