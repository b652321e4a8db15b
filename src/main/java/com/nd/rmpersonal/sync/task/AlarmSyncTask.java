/*
 * Syncs the t_alarm table as AlarmInfo rows for one user and entry through EncSyncTableTask, then
 * posts event_alarminfo_finish.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.AlarmInfo;

public class AlarmSyncTask extends EncSyncTableTask<AlarmInfo> {

    public AlarmSyncTask(Context context, long userId, String entryId) {
        super(context, "t_alarm", AlarmInfo.class, userId, entryId);
    }

    @Override
    protected void doSync() {
        super.doSync();
        // Posted only when super.doSync returns normally; an exception from the inherited step
        // skips it.
        com.nd.android.commons.bus.EventBus.postEvent("event_alarminfo_finish");
    }
}
