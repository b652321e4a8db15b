/*
 * Runs on the scheduler every 200 ms during a sync. It reads progress, tracks when progress last
 * changed, and sends a what-1 message to the activity's handler.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.os.Message;

import com.nd.rmpersonal.utils.Logger;

class SyncProgressPoller implements Runnable {
    final SettingActivity activity;

    SyncProgressPoller(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        double currentPercent = activity.syncManager.getCurrentPercent();
        if (currentPercent != activity.lastPercent) {
            activity.lastProgressTime = System.currentTimeMillis();
        }
        activity.lastPercent = currentPercent;
        Message message = new Message();
        message.what = 1;

        // 进度超过两分钟未变化视为超时
        if (System.currentTimeMillis() - activity.lastProgressTime > 120000L) {
            // Reached when progress has not moved for over 120000 ms: with the last change at
            // 10000 ms, a poll at 130001 ms sends -1.0, which displaySyncProgess treats as
            // failure.
            Logger.d("SettingActivity", "sync time out, persent = " + currentPercent);
            message.obj = -1.0;
        } else {
            message.obj = currentPercent;
        }
        activity.syncHandler.sendMessage(message);
    }
}
