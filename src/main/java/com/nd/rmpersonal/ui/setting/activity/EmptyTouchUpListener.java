/*
 * Touch-up listener that ignores every event; SettingActivity attaches it to the account manager
 * row, so touching that row has no effect.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.ui.setting.widget.SettingItem;

class EmptyTouchUpListener implements SettingItem.TouchUpListener{
    final SettingActivity activity;
    EmptyTouchUpListener(final SettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleTouchUp(View v, MotionEvent event) {
    }
}
