/*
 * Version 6 upgrade step that clears part of the tag data and adds an event_id column of up to 36
 * characters to t_gift.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.schema.TagTable;
import com.nd.rmpersonal.utils.Logger;

public class GiftEventColumnV6 extends UpgradeStep {

	public GiftEventColumnV6(Context ctx) {
		super(ctx,6);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		Logger.e(logTag, "start upgrade");
		
		// Deletes the t_tag rows whose user id column holds 9999999999 and sets max_version to 0
		// on the t_max_version row named t_tag_common.
		db.execSQL("DELETE FROM t_tag WHERE "+TagTable.USER_ID+"=9999999999");
		db.execSQL("UPDATE t_max_version SET max_version=0 WHERE table_name='t_tag_common'");
		
		db.execSQL("ALTER TABLE t_gift ADD COLUMN event_id VARCHAR(36);");
		Logger.e(logTag, "end upgrade");
	}
}
