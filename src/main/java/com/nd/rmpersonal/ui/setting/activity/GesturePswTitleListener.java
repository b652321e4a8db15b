/*
 * Title-bar callback for the gesture-password settings screen; only index 0 has an action.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

/**
 * 标题栏按钮回调
 */
class GesturePswTitleListener implements CommonTitleBar.ButtonClickCallback {
    final GesturePswSetting activity;

    GesturePswTitleListener(GesturePswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int index) {
        switch (index) {
            case 0:

                // The lock state is saved before finish, so leaving through this button keeps the
                // current state; other indexes do nothing.
                activity.saveLockState();
                activity.finish();

                break;

            default:
                break;
        }
    }
}
