/*
 * Synchronizes the t_contact_tag_map table as ContactTagMapModel rows. It only supplies the table
 * and the model to EncSyncTableTask.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.contact_tag.model.ContactTagMapModel;

public class ContactTagMapSyncTask extends EncSyncTableTask<ContactTagMapModel> {

	public ContactTagMapSyncTask(Context context, long userId, String userKey) {
		super(context, "t_contact_tag_map", ContactTagMapModel.class, userId, userKey);
	}
}
