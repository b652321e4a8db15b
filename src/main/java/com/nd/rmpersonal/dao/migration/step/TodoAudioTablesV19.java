/*
 * Version 19 upgrade step that creates the contact tag table and then the contact tag map table
 * through their Table definitions, with log lines around them.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.dao.schema.ContactTagMapTable;
import com.nd.rmpersonal.dao.schema.ContactTagTable;
import com.nd.rmpersonal.utils.Logger;

public class TodoAudioTablesV19 extends UpgradeStep {
	public TodoAudioTablesV19(Context ctx) {
		super(ctx,19);
	}
	@Override
	public void execute(SQLiteDatabase db) {
		Log.e(logTag, "start upgrade");
		Logger.e("update");
		new ContactTagTable().execute(db);
		new ContactTagMapTable().execute(db);
		Log.e(logTag, "end upgrade");
		Logger.e("update ok");
	}
}
