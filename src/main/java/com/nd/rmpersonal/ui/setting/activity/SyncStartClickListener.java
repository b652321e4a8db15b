/*
 * Starts a data sync on tap. It posts EVENT_START_TASK with the current entry id and seeds the
 * activity's last percent and change time so the two-minute timeout counts from now, then starts
 * polling.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.View;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.utils.Logger;

class SyncStartClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SyncStartClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        double currentPercent = activity.syncManager.getCurrentPercent();
        Logger.d("SettingActivity", "onclick, start task, prePersent = " + currentPercent);
        EventBus2.postEvent("EVENT_START_TASK", EntryManager.getInstance().getCurrentEntryId());
        activity.lastPercent = currentPercent;
        // Without this, a zero or old lastProgressTime could make the first poll report a timeout.
        activity.lastProgressTime = System.currentTimeMillis();
        activity.executeFixedRate();
    }
}
