/*
 * Title-bar callback for the account screen: index 0 finishes the activity directly, without going
 * through onBackPressed, and other indexes do nothing.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

/**
 * 标题栏按钮回调
 */
class MyAccountTitleListener implements CommonTitleBar.ButtonClickCallback {
    final MyAccountActivity activity;

    MyAccountTitleListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int index) {
        switch (index) {
            case 0:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
