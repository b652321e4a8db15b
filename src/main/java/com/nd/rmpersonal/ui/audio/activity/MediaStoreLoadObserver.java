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
        // The emitted list is ignored because audioItems already holds the audios.
        activity.adapter.notifyDataSetChanged();
        // onNext and onError hide the loading layout.
        activity.loadLayout.setVisibility(View.GONE);
    }
}
