/*
 * Opens the common settings screen when the common settings row in SettingActivity receives a
 * touch-up, starting it from that activity's stored context.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.ui.setting.widget.SettingItem;

class CommonSettingTouchListener implements SettingItem.TouchUpListener {
    final SettingActivity activity;

    CommonSettingTouchListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleTouchUp(View v, MotionEvent event) {
        CommonSettingActivity.lanuch(activity.context);
    }
}
