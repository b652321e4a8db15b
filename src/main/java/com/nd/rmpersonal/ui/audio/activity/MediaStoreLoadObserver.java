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
        // Errors are only logged.
        Log.d("ShortCutActivity", e.getMessage(), e);


    }

    @Override
    public void onNext(List<AudioListItemEntity> audios) {
        // The emitted list is ignored because audioItems already holds the audios.
        activity.adapter.notifyDataSetChanged();
        // Only onNext hides the loading layout.
        activity.loadLayout.setVisibility(View.GONE);
    }
}
