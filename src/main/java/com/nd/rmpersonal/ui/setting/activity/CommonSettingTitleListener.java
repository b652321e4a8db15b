/*
 * Title-bar callback for the common settings screen: button index 0 finishes the activity.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

/**
 * 标题栏按钮回调
 */
class CommonSettingTitleListener implements CommonTitleBar.ButtonClickCallback {
    final CommonSettingActivity activity;

    CommonSettingTitleListener(CommonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int index) {
        // Index 0 is the only index with an action; any other index falls to default and does
        // nothing.
        switch (index) {
            case 0:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
