/*
 * Handles the title bar of AudioListActivity: the back button finishes the activity through
 * exitActivity, and any other button id is ignored.
 */
package com.nd.rmpersonal.ui.audio.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class AudioListTitleBarListener implements CommonTitleBar.ButtonClickCallback {
    final AudioListActivity activity;

    AudioListTitleBarListener(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int id) {
        if (CommonTitleBar.EVENT_BACK_PRESSED == id) {
            activity.exitActivity();
        }
    }
}
