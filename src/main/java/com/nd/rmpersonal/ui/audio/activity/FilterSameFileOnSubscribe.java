package com.nd.rmpersonal.ui.audio.activity;

import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class FilterSameFileOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final ShortCutAudioListActivity activity;
    final List<AudioListItemEntity> items;

    FilterSameFileOnSubscribe(ShortCutAudioListActivity activity) {
        this.activity = activity;
        // Copied on the main thread, so the io thread never walks the list the screen changes.
        this.items = new ArrayList<AudioListItemEntity>(activity.audioItems);
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        // Marks the items copied from audioItems on the io thread.
        AudioUtils.filterSameFile(items, activity.context, activity.eventId, activity.bundleAudioIds);
        // Emits only while still subscribed, so a destroyed screen is not refreshed. Completes
        // either way.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(true);
        }
        subscriber.onCompleted();

    }
}
