/*
 * Routes title-bar button clicks on the detail screen: button index 0 acts like the system back
 * key, and every other index is ignored.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class BackButtonListener implements CommonTitleBar.ButtonClickCallback {
    final ContactsDetailActivity activity;

    BackButtonListener(ContactsDetailActivity aContactsDetailActivity) {
        activity = aContactsDetailActivity;
    }

    @Override
    public void onButtonClick(int v) {
        switch (v) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
