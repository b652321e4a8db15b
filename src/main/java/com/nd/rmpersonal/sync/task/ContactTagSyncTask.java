/*
 * Synchronizes the t_contact_tag table as ContactTagModel rows. It only supplies the table and the
 * model to EncSyncTableTask.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;

import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;

public class ContactTagSyncTask extends EncSyncTableTask<ContactTagModel> {

	public ContactTagSyncTask(Context context, long userId, String userKey) {
		super(context, "t_contact_tag", ContactTagModel.class, userId, userKey);
	}
}
