/*
 * Routes title bar button clicks to the activity: the back id triggers onBackPressed, the edit id
 * triggers the onTitleBarAction hook, and any other id is ignored.
 */
package com.nd.rmpersonal.ui.event.base;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class TitleBarClickListener implements CommonTitleBar.ButtonClickCallback {
    final EventBaseActivity activity;

    TitleBarClickListener(EventBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        switch(id) {
        case CommonTitleBar.EVENT_BACK_PRESSED:
            this.activity.onBackPressed();
            break;
        case CommonTitleBar.EVENT_EDIT_PRESSED:
            this.activity.onTitleBarAction();
        }

    }
}
