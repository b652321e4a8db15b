/*
 * Syncs the t_contact table as BasicInfoModel records through the encrypted table sync, then posts
 * event_contact_finish on EventBus2.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

public class ContactTableSyncTask extends EncSyncTableTask<BasicInfoModel> {

	public ContactTableSyncTask(Context context, long userId, String userKey) {
		super(context, "t_contact", BasicInfoModel.class, userId, userKey);
	}

	@Override
	protected void doSync() {
		super.doSync();
		// Reached only when super.doSync returns normally; if it throws, the event is not posted.
		EventBus2.postEvent("event_contact_finish");
	}
}
