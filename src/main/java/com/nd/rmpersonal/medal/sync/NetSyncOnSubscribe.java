/*
 * Downloads medals and user medals incrementally. It reads each table's newest update time, asks
 * the server only for rows newer than that, and saves whatever comes back. The init event is
 * posted before the network calls when local data already exists, and again after them if this was
 * a first sync or anything new arrived.
 */
package com.nd.rmpersonal.medal.sync;

import android.content.Context;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.dao.model.UserMedalModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class NetSyncOnSubscribe implements Observable.OnSubscribe<Object> {
    final MedalSync owner;
    final Context context;


    NetSyncOnSubscribe(MedalSync owner, Context context) {
        this.owner = owner;
        this.context = context;
    }


    public void call(Subscriber<? super Object> subscriber) {
        MedalDao medalDao = new MedalDao(this.context);
        long medalMaxUpdateTime = medalDao.getMaxUpdateTime();
        UserMedalDao userMedalDao = new UserMedalDao(this.context);
        long userMedalMaxUpdateTime = userMedalDao.getMaxUpdateTime();
        // A local store counts as having data if either table has a positive max update time.
        boolean hasLocalData = medalMaxUpdateTime > 0L || userMedalMaxUpdateTime > 0L;
        if (hasLocalData) {
            EventBus2.postEvent("medal_service_medla_init");
        }
        List<MedalModel> medals = this.owner.fetchMedals(medalMaxUpdateTime);
        medalDao.saveOrUpdates(medals);
        List<UserMedalModel> userMedals = this.owner.getUserMedals(userMedalMaxUpdateTime);
        userMedalDao.saveOrUpdates(userMedals);

        // On a first run both times are 0, so the event is posted even if both lists come back
        // empty. With local data and two empty lists, only the earlier post happens.
        if ((!hasLocalData) || ((userMedals != null) && (!userMedals.isEmpty())) || ((medals != null) && (!medals.isEmpty()))) {
            EventBus2.postEvent("medal_service_medla_init");
        }
        // The task never calls onNext, so subscribers see only completion or an error.
        subscriber.onCompleted();
    }
}
