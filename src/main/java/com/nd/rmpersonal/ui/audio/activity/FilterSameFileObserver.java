/*
 * Receives the end of the background same-file marking in ShortCutAudioListActivity: a result
 * refreshes the adapter so the rows show the marks, and an error is only logged.
 */
package com.nd.rmpersonal.ui.audio.activity;

import android.util.Log;

import rx.Observer;

class FilterSameFileObserver implements Observer<Boolean> {

    final ShortCutAudioListActivity activity;

    FilterSameFileObserver(ShortCutAudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.d("ShortCutActivity", e.getMessage(), e);
    }

    @Override
    public void onNext(Boolean aBoolean) {
        activity.adapter.notifyDataSetChanged();
    }
}
