/*
 * Version 22 upgrade step that adds a TINYINT data_state column to t_contact, NULL for existing
 * rows.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ContactDataStateV22 extends UpgradeStep {

	public ContactDataStateV22(Context context) {
		super(context, 22);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE t_contact ADD COLUMN data_state TINYINT;");
	}

}
