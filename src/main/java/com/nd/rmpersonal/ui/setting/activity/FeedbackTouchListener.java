/*
 * Opens the feedback screen when the feedback row in SettingActivity receives a touch-up, starting
 * it from that activity's stored context.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.ui.setting.widget.SettingItem;

class FeedbackTouchListener implements SettingItem.TouchUpListener {
    final SettingActivity activity;

    FeedbackTouchListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleTouchUp(View v, MotionEvent event) {
        FeedBackActivity.lanuch(activity.context);
    }
}
