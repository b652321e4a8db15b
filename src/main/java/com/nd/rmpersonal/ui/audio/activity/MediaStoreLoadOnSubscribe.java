/*
 * Loads the media store audios on the io thread chosen by startMediaStoreLoad, marks them, and
 * emits the list once to MediaStoreLoadObserver.
 */
package com.nd.rmpersonal.ui.audio.activity;

import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class MediaStoreLoadOnSubscribe implements Observable.OnSubscribe<List<AudioListItemEntity>> {

    final ShortCutAudioListActivity activity;

    MediaStoreLoadOnSubscribe(ShortCutAudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super List<AudioListItemEntity>> subscriber) {


        // An exception thrown here ends in MediaStoreLoadObserver.onError, which hides the loading
        // layout.
        ArrayList<AudioListItemEntity> audios = AudioUtils.getMediaStoreAudios();

        // Only the new audios are marked here; MediaStoreLoadObserver adds them to the shared lists
        // on the main thread.
        AudioUtils.filterSameFile(audios, activity.context, activity.eventId, activity.bundleAudioIds);

        // After startMediaStoreLoad or onDestroy unsubscribes, the list is not emitted;
        // onCompleted is still sent.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(audios);
        }
        subscriber.onCompleted();

    }
}
