/*
 * Treats a tap on any title bar button as back, calling onBackPressed on the settings activity
 * whatever the button index.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class SettingTitleBarCallback implements CommonTitleBar.ButtonClickCallback {
    final SettingActivity activity;

    SettingTitleBarCallback(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonIndex) {
        activity.onBackPressed();
    }
}
