/*
 * Syncs the t_birthday table as BirthdayInfoModel rows for one user and entry through
 * EncSyncTableTask, then posts event_birthday_finish.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.BirthdayInfoModel;

public class BirthdaySyncTask extends EncSyncTableTask<BirthdayInfoModel> {

    public BirthdaySyncTask(Context context, long userId, String entryId) {
        super(context, "t_birthday", BirthdayInfoModel.class, userId, entryId);
    }

    @Override
    protected void doSync() {
        super.doSync();
        // Posted only when super.doSync returns normally; an exception skips it.
        com.nd.android.commons.bus.EventBus.postEvent("event_birthday_finish");
    }
}
