/*
 * Error callback used for pushes: every server error and every network failure is logged with the
 * task's tag and turned into a RuntimeException with the message, so the push stops at the first
 * failed request.
 */
package com.nd.rmpersonal.sync.task;

import android.util.Log;

import com.nd.rmpersonal.utils.RestHelper;
import com.nd.smartcan.core.restful.ExtraErrorInfo;

class ThrowingErrorHandler extends RestHelper.ResponseCallback {
    final SyncTask syncTask;

    ThrowingErrorHandler(SyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void handle(ExtraErrorInfo errorInfo) {
        Log.e(syncTask.TAG, "sync error:" + errorInfo.getMessage());
        // Unlike SyncErrorHandler, no error code is let through.
        throw new RuntimeException(errorInfo.getMessage());
    }

    @Override
    public void handleNetwork() {
        Log.e(syncTask.TAG, "sync error:请检查网络连接");
        throw new RuntimeException("请检查网络连接");
    }
}
