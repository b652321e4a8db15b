/*
 * Reacts only to the title bar's back event, which commits pending input, saves and closes through
 * saveAndExit; any other button flag is ignored.
 */
package com.nd.rmpersonal.ui.common.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class TitleBarCallback implements CommonTitleBar.ButtonClickCallback {
    final BaseMultiOptionsActivity activity;

    TitleBarCallback(BaseMultiOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int flag) {
        // 0: left (back) button
        if (flag == CommonTitleBar.EVENT_BACK_PRESSED) {
            activity.saveAndExit();
        }
    }
}
