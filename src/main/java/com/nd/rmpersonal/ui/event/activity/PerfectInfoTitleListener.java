/*
 * Title-bar callback for the perfect-info screen. Both the back button and the edit button go to
 * launchEventDetail, so back never calls onBackPressed; other button ids are ignored.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class PerfectInfoTitleListener implements CommonTitleBar.ButtonClickCallback {
    final PerfectInfoActivity activity;

    PerfectInfoTitleListener(PerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonId) {
        switch (buttonId) {
            case CommonTitleBar.EVENT_BACK_PRESSED:
                this.activity.launchEventDetail();
                return;
            case CommonTitleBar.EVENT_EDIT_PRESSED:
                this.activity.launchEventDetail();
                return;
            default:
                return;
        }
    }
}
