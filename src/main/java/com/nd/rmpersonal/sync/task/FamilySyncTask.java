/*
 * Synchronizes the t_family table as FamilyInfoModel rows. It only supplies the table and the
 * model to EncSyncTableTask.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.FamilyInfoModel;

public class FamilySyncTask extends EncSyncTableTask<FamilyInfoModel> {

    public FamilySyncTask(Context context, long userId, String userKey) {
        super(context, "t_family", FamilyInfoModel.class, userId, userKey);
    }
}
