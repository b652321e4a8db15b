/*
 * Maps CommonTitleBar button types for ContactsBirthdayBlessActivity: type 0 behaves like the back
 * key through onBackPressed, type 1 calls saveBless, and any other value does nothing.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class BirthdayBlessTitleBarListener implements CommonTitleBar.ButtonClickCallback {
    final ContactsBirthdayBlessActivity activity;

    BirthdayBlessTitleBarListener(ContactsBirthdayBlessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int btnType) {
        switch (btnType) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                activity.saveBless();
                break;

        }
    }
}
