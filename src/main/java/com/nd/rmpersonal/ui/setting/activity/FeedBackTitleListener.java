/*
 * Title-bar callback for the feedback screen: index 0 goes through onBackPressed, so the
 * activity's own back handling applies, and other indexes are ignored.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class FeedBackTitleListener implements CommonTitleBar.ButtonClickCallback {
    final FeedBackActivity activity;

    FeedBackTitleListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int index) {
        switch (index) {
            case 0:
                activity.onBackPressed();
                break;

            default:
                break;
        }
    }
}
