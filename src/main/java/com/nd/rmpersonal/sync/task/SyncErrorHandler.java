/*
 * Error callback used for pulls: it logs each error with the task's tag and throws a
 * RuntimeException with the message. The CONTACTS/SHARED_ENTRY_NOT_EXIST code instead posts an
 * event of the same name.
 */
package com.nd.rmpersonal.sync.task;

import android.util.Log;

import com.nd.rmpersonal.utils.RestHelper;
import com.nd.smartcan.core.restful.ExtraErrorInfo;

class SyncErrorHandler extends RestHelper.ResponseCallback {
    final SyncTask syncTask;

    SyncErrorHandler(SyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void handle(ExtraErrorInfo errorInfo) {
        Log.e(syncTask.TAG, "sync error:" + errorInfo.getMessage());
        // Only this code returns normally; network failures always throw.
        if (!"CONTACTS/SHARED_ENTRY_NOT_EXIST".equals(errorInfo.getCode())) {
            throw new RuntimeException(errorInfo.getMessage());
        } else {
            com.nd.android.commons.bus.EventBus.postEvent("CONTACTS/SHARED_ENTRY_NOT_EXIST");
        }
    }

    @Override
    public void handleNetwork() {
        Log.e(syncTask.TAG, "sync error:请检查网络连接");
        throw new RuntimeException("请检查网络连接");
    }
}
