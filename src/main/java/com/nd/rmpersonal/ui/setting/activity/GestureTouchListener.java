/*
 * Routes a touch-up on the gesture row: with no stored gesture password it opens
 * AuthenticateActivity, otherwise it opens the gesture settings screen.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.ui.setting.widget.SettingItem;

class GestureTouchListener implements SettingItem.TouchUpListener {
    final SettingActivity activity;

    GestureTouchListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleTouchUp(View v, MotionEvent event) {
        // The result is also stored in the activity's gestureEnabled field; TextUtils.isEmpty
        // treats null and an empty string alike.
        if (TextUtils.isEmpty(activity.getGesturePassword())) {
            activity.gestureEnabled = false;
        } else {
            activity.gestureEnabled = true;
        }
        if (!activity.gestureEnabled) {
            AuthenticateActivity.launch(activity.context);
        } else {
            GesturePswSetting.launch(activity.context);
        }
    }
}
