/*
 * Synchronizes the t_diet table as DietModel rows through EncSyncTableTask.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.DietModel;

public class DietSyncTask extends EncSyncTableTask<DietModel> {

	public DietSyncTask(Context context, long userId, String userKey) {
		super(context, "t_diet", DietModel.class, userId, userKey);
	}
}
