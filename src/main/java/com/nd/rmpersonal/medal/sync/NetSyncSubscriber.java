/*
 * Main-thread observer for getDataFromNet that only logs. Because NetSyncOnSubscribe emits
 * nothing, onCompleted or onError is reached, and an exception thrown during the sync shows up in
 * the onError log.
 */
package com.nd.rmpersonal.medal.sync;

import android.util.Log;

import rx.Subscriber;

class NetSyncSubscriber extends Subscriber<Object> {
    final MedalSync owner;


    NetSyncSubscriber(MedalSync owner) {
        this.owner = owner;
    }


    public void onCompleted() {
        Log.d("John", "MedalDataUtil - JOHNDOEMedalDataUtil onCompleted ");
    }


    public void onError(Throwable throwable) {
        Log.e("John", "MedalDataUtil - JOHNDOEMedalDataUtil onError ", throwable);
    }


    public void onNext(Object object) {
        Log.d("John", "MedalDataUtil - JOHNDOEMedalDataUtil onNext ");
    }
}
