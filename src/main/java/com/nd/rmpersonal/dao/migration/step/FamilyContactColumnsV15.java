/*
 * Version 15 upgrade step that clears part of the tag data and then adds a column to t_family and
 * two columns to t_contact.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.dao.schema.TagTable;
import com.nd.rmpersonal.utils.Logger;

public class FamilyContactColumnsV15 extends UpgradeStep {

	public FamilyContactColumnsV15(Context ctx) {
		super(ctx,15);
	}
	@Override
	public void execute(SQLiteDatabase db) {
		Log.e(logTag, "start upgrade");
		Logger.e("update");
		
		// Deletes the t_tag rows whose user id column holds 9999999999 and sets max_version to 0
		// on the t_max_version row named t_tag_common.
		db.execSQL("DELETE FROM t_tag WHERE "+TagTable.USER_ID+"=9999999999");
		db.execSQL("UPDATE t_max_version SET max_version=0 WHERE table_name='t_tag_common'");
		
		// Because of DEFAULT 0, existing family rows read need_remind as 0 rather than NULL.
		db.execSQL("ALTER TABLE t_family ADD COLUMN need_remind TINYINT DEFAULT 0;");
		db.execSQL("ALTER TABLE t_contact ADD COLUMN belief VARCHAR(256);");
		db.execSQL("ALTER TABLE t_contact ADD COLUMN appellation VARCHAR(32);");
		Log.e(logTag, "end upgrade");
		Logger.e("update ok");
	}
}
