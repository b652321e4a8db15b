/*
 * Binds the t_statistics_count table and StatisticsCountModel to EncSyncTableTask for one user and
 * entry, adding no behaviour.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.StatisticsCountModel;

public class StatisticsCountTask extends EncSyncTableTask<StatisticsCountModel> {
    public StatisticsCountTask(Context context, long userId, String entryId) {
        super(context, "t_statistics_count", StatisticsCountModel.class, userId, entryId);
    }
}
