/*
 * Synchronizes the t_cigarettes_wine table as CigarettesWineInfoModel rows. All sync behaviour
 * comes from EncSyncTableTask, and this class only picks the table and the model.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.model.CigarettesWineInfoModel;

public class CigarettesWineSyncTask extends EncSyncTableTask<CigarettesWineInfoModel> {
	
	public CigarettesWineSyncTask(Context context, long userId, String userKey) {
		super(context, "t_cigarettes_wine", CigarettesWineInfoModel.class, userId, userKey);
	}
}
