/*
 * Synchronizes the t_gift table as GiftModel rows through EncSyncTableTask.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.GiftModel;

public class GiftSyncTask extends EncSyncTableTask<GiftModel> {
	
	public GiftSyncTask(Context context, long userId, String userKey) {
		super(context, "t_gift", GiftModel.class, userId, userKey);
	}
}
