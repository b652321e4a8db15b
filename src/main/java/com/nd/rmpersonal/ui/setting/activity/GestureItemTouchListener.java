/*
 * Touch-up handler for a gesture-password setting item; when the finger lifts, it asks the gesture
 * settings activity to show its setup dialog.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.ui.setting.widget.SettingItem;

class GestureItemTouchListener implements SettingItem.TouchUpListener {
    final GesturePswSetting activity;

    GestureItemTouchListener(GesturePswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void handleTouchUp(View v, MotionEvent event) {
        activity.showSetupDialog();
    }
}
