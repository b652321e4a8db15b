/*
 * Main-thread logging observer for postUserMedal. Since its task emits nothing, only onCompleted
 * or onError is reached, and each writes one log line.
 */
package com.nd.rmpersonal.medal.sync;

import android.util.Log;

import rx.Subscriber;

class UserMedalPostSubscriber extends Subscriber<Object> {
    final MedalSync owner;


    UserMedalPostSubscriber(MedalSync owner) {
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
