/*
 * Main-thread logging observer for postUserMedals. Since its task emits nothing, only onCompleted
 * or onError is reached, each writing one log line.
 */
package com.nd.rmpersonal.medal.sync;

import android.util.Log;

import rx.Subscriber;

class UserMedalsPostSubscriber extends Subscriber<Object> {
    final MedalSync owner;


    UserMedalsPostSubscriber(MedalSync owner) {
        this.owner = owner;
    }


    public void onCompleted() {
        Log.d("John", "MedalDataUtil - JOHNDOEMedalDataUtil onCompleted ");
    }


    public void onError(Throwable throwable) {
        Log.e("John", "MedalDataUtil - JOHNDOEMedalDataUtil onError ", throwable);
    }


    @Override
    public void onNext(Object object) {
        Log.d("John", "MedalDataUtil - JOHNDOEMedalDataUtil onNext ");
    }


}
