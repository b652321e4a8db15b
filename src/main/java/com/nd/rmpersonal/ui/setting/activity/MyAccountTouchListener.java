/*
 * Opens the my-account screen when that row in SettingActivity receives a touch-up, starting it
 * from the activity's stored context.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.ui.setting.widget.SettingItem;

class MyAccountTouchListener implements SettingItem.TouchUpListener {
    final SettingActivity activity;

    MyAccountTouchListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleTouchUp(View v, MotionEvent event) {
        MyAccountActivity.lanuch(activity.context);
    }
}
