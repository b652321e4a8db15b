/*
 * Handles the title bar of the selection screen: back goes through onBackPressed, and the save
 * button shows the loading layout and runs saveSelection in the background, after which the
 * activity finishes.
 */
package com.nd.rmpersonal.ui.audio.activity;

import android.view.View;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ShortCutTitleBarListener implements CommonTitleBar.ButtonClickCallback {
    final ShortCutAudioListActivity activity;

    ShortCutTitleBarListener(ShortCutAudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonId) {
        switch (buttonId) {
            case CommonTitleBar.EVENT_BACK_PRESSED:
                activity.onBackPressed();
                break;
            case CommonTitleBar.EVENT_EDIT_PRESSED:

                activity.loadLayout.setVisibility(View.VISIBLE);

                // Kept under updateData so onDestroy can unsubscribe it; the work runs on the io
                // thread and the result is held 50 ms before reaching the main thread.
                activity.audioSubscriptions.put("updateData", Observable.create(new UpdateDataOnSubscribe(this)).subscribeOn(Schedulers.io()).delay(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new UpdateDataObserver(this)));

                break;
        }
    }
}
