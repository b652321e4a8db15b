/*
 * Version 14 upgrade step that clears part of the tag data and then adds a sequence column to
 * t_tag.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.dao.schema.TagTable;
import com.nd.rmpersonal.utils.Logger;

public class TagSequenceV14 extends UpgradeStep {

	public TagSequenceV14(Context ctx) {
		super(ctx,14);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		Log.e(logTag, "start upgrade");
		Logger.e("update");
		
		// Deletes the t_tag rows whose user id column holds 9999999999 and sets max_version to 0
		// on the t_max_version row named t_tag_common.
		db.execSQL("DELETE FROM t_tag WHERE "+TagTable.USER_ID+"=9999999999");
		db.execSQL("UPDATE t_max_version SET max_version=0 WHERE table_name='t_tag_common'");
		
		// Because of DEFAULT 0, the tag rows that remain read sequence as 0.
		db.execSQL("ALTER TABLE t_tag ADD COLUMN sequence TINYINT DEFAULT 0;");
		Log.e(logTag, "end upgrade");
		Logger.e("update ok");
	}
}
