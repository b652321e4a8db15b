/*
 * Handles the editor's title-bar buttons: index 0 runs the editor's back-exit handling, index 1
 * validates and saves, and other indices do nothing.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.utils.AnalyticsUtil;

class EditorTitleBarListener implements CommonTitleBar.ButtonClickCallback {

    final ContactsEditorActivity activity;

    EditorTitleBarListener(ContactsEditorActivity aContactsEditorActivity) {
        activity = aContactsEditorActivity;
    }

    @Override
    public void onButtonClick(int v) {
        switch (v) {
            case 0:
                activity.handleBackExit();
                break;
            case 1:
                // The contact_save analytics event is logged after every save tap, whatever
                // validateAndSave decides.
                activity.validateAndSave();
                AnalyticsUtil.onEvent("contact_save");
                break;
        }
    }
}
