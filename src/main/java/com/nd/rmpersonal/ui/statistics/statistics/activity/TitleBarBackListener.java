/*
 * Title-bar callback for ContactsStatisticsTabActivity that handles only the back button at index
 * 0 by calling onBackPressed; every other index is ignored.
 */
package com.nd.rmpersonal.ui.statistics.statistics.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class TitleBarBackListener implements CommonTitleBar.ButtonClickCallback {

    final ContactsStatisticsTabActivity activity;

    TitleBarBackListener(ContactsStatisticsTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonIndex) {
        if (buttonIndex == 0) {      //返回键
            activity.onBackPressed();
        }
    }
}
