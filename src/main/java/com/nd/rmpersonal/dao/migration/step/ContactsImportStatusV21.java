/*
 * Version 21 upgrade step that adds an INTEGER contacts_import_status column to t_personalinfo,
 * NULL in existing rows.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ContactsImportStatusV21 extends UpgradeStep {

	public ContactsImportStatusV21(Context context) {
		super(context, 21);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE t_personalinfo ADD COLUMN contacts_import_status INTEGER;");
	}

}
