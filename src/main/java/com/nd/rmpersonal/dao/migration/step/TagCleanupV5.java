/*
 * Version 5 upgrade step that deletes the t_tag rows whose user id column holds 9999999999. It
 * then sets max_version to 0 on the t_max_version row named t_tag_common.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.schema.TagTable;
import com.nd.rmpersonal.utils.Logger;

public class TagCleanupV5 extends UpgradeStep {

	public TagCleanupV5(Context ctx) {
		super(ctx,5);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		Logger.e(logTag, "start upgrade");
		
		db.execSQL("DELETE FROM t_tag WHERE "+TagTable.USER_ID+"=9999999999");
		db.execSQL("UPDATE t_max_version SET max_version=0 WHERE table_name='t_tag_common'");
		
		Logger.e(logTag, "end upgrade");
	}
}
