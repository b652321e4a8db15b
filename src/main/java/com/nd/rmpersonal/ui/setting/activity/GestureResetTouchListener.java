/*
 * Touch-up handler for the reset-gesture item. It saves the lock state first, then opens the
 * gesture verification screen with the key reset_gesture, using the settings activity's activity
 * field as the context.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.ui.lock.activity.GestureVerifyActivity;
import com.nd.rmpersonal.ui.setting.widget.SettingItem;

class GestureResetTouchListener implements SettingItem.TouchUpListener {
    final GesturePswSetting activity;

    GestureResetTouchListener(GesturePswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void handleTouchUp(View v, MotionEvent event) {
        activity.saveLockState();
        String gesture_key = "reset_gesture";
        GestureVerifyActivity.launch(activity.activity, gesture_key);
    }
}
