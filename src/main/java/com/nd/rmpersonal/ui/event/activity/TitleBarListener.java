/*
 * Handles the editor's title bar buttons. Back goes through handleExit, while edit saves the event
 * and then records an "event_save" analytics event. Any other button ID is ignored.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.utils.AnalyticsUtil;

class TitleBarListener implements CommonTitleBar.ButtonClickCallback {
    final EventEditorActivity activity;

    TitleBarListener(EventEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonId) {
        switch (buttonId) {
            case CommonTitleBar.EVENT_BACK_PRESSED:
                activity.handleExit();
                break;
            case CommonTitleBar.EVENT_EDIT_PRESSED:
                activity.saveEvent();
                AnalyticsUtil.onEvent("event_save");
                break;
        }
    }
}
