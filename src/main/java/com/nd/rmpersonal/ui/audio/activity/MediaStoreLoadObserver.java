/*
 * Takes the media store list on the main thread: it replaces the localSysAudios cache, appends the
 * items to audioItems and refreshes the adapter.
 */
package com.nd.rmpersonal.ui.audio.activity;

import android.util.Log;
import android.view.View;

import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;

import java.util.List;

import rx.Observer;

class MediaStoreLoadObserver implements Observer<List<AudioListItemEntity>> {
    final ShortCutAudioListActivity activity;

    MediaStoreLoadObserver(ShortCutAudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Errors are logged and the loading layout is hidden.
        Log.d("ShortCutActivity", e.getMessage(), e);
        activity.loadLayout.setVisibility(View.GONE);


    }

    @Override
    public void onNext(List<AudioListItemEntity> audios) {
        // Clearing first keeps the cache to the latest load, which the switch later adds or
        // removes as a group.
        activity.localSysAudios.clear();
        activity.localSysAudios.addAll(audios);
        // Appended after the existing items, so these audios show at the end of the list.
        activity.audioItems.addAll(activity.localSysAudios);
        activity.adapter.notifyDataSetChanged();
        // onNext and onError hide the loading layout.
        activity.loadLayout.setVisibility(View.GONE);
    }
}
