/*
 * Click handler that hides the soft keyboard for the authentication screen's input field, passing
 * false to the shared keyboard helper.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.View;

import com.nd.rmpersonal.utils.CommonUtils;

/**
 * 点击隐藏键盘
 */
class HideKeyboardClickListener implements View.OnClickListener {
    final AuthenticateActivity activity;

    HideKeyboardClickListener(AuthenticateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.handlerKeyboard(activity.inputEdit, false);
    }
}
