/*
 * Version 2 upgrade step that adds a TEXT business_card column to t_contact, which is NULL for
 * existing contacts.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BusinessCardColumnV2 extends UpgradeStep {

	public BusinessCardColumnV2(Context ctx) {
		super(ctx,2);
	}

	@Override
	public void execute(SQLiteDatabase db) {

		Log.e(logTag, "start upgrade");
		db.execSQL("ALTER TABLE t_contact ADD COLUMN business_card TEXT;");
		Log.e(logTag, "end upgrade");
	}

}
