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


        ArrayList<AudioListItemEntity> audios = AudioUtils.getMediaStoreAudios();
        // The cache is cleared and refilled in place, so holders keep the same list.
        activity.localSysAudios.clear();
        activity.localSysAudios.addAll(audios);

        activity.audioItems.addAll(activity.localSysAudios);

        // filterSameFile runs over the whole list after the append. The emitted list is the raw
        // media store result.
        AudioUtils.filterSameFile(activity.audioItems, activity.context, activity.eventId, activity.bundleAudioIds);

        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(audios);
        }
        subscriber.onCompleted();

    }
}
