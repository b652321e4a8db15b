package com.nd.rmpersonal.ui.audio.activity;

import com.nd.rmpersonal.ui.audio.AudioUtils;

import rx.Observable;
import rx.Subscriber;

class FilterSameFileOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final ShortCutAudioListActivity activity;

    FilterSameFileOnSubscribe(ShortCutAudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        // Mutates the shared audioItems on the io thread.
        AudioUtils.filterSameFile(activity.audioItems, activity.context, activity.eventId, activity.bundleAudioIds);
        // Emits only while still subscribed, so a destroyed screen is not refreshed. Completes
        // either way.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(true);
        }
        subscriber.onCompleted();

    }
}
