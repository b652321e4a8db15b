/*
 * Title-bar callback for the select screen. The back button is routed through the activity's
 * onBackPressed, and every other button id is ignored.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class EventSelectTitleListener implements CommonTitleBar.ButtonClickCallback {
    final EventSelectActivity activity;

    EventSelectTitleListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonId) {
        switch (buttonId) {
            case CommonTitleBar.EVENT_BACK_PRESSED:
                this.activity.onBackPressed();
                return;
            default:
                return;
        }
    }
}
