/*
 * Ends the save: a result finishes the activity, handing back the result saveSelection set, while
 * an error is logged, the loading layout hidden and the screen left open.
 */
package com.nd.rmpersonal.ui.audio.activity;

import android.util.Log;
import android.view.View;

import rx.Observer;

class UpdateDataObserver implements Observer<Boolean> {
    final ShortCutTitleBarListener listener;

    UpdateDataObserver(ShortCutTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.d("ShortCutActivity", e.getMessage(), e);
        listener.activity.loadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNext(Boolean aBoolean) {
        listener.activity.finish();
    }
}
