/*
 * Closes the authenticate screen when the title bar reports a tap on button 0; taps on other
 * indexes do nothing.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class AuthenticateTitleBarCallback implements CommonTitleBar.ButtonClickCallback {
    final AuthenticateActivity activity;

    AuthenticateTitleBarCallback(final AuthenticateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonIndex) {
        if (buttonIndex == 0) {
            activity.finish();
        }
    }
}
