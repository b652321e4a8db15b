/*
 * Synchronizes the t_hobbies table as HobbiesModel rows through the inherited EncSyncTableTask.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.HobbiesModel;

public class HobbiesSyncTask extends EncSyncTableTask<HobbiesModel> {

	public HobbiesSyncTask(Context context, long userId, String userKey) {
		super(context, "t_hobbies", HobbiesModel.class, userId, userKey);
	}
}
