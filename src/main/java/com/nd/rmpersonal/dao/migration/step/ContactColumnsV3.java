/*
 * Version 3 upgrade step that clears part of the tag data, adds columns to three tables and
 * creates the frequency table.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.schema.FrequencyTable;
import com.nd.rmpersonal.dao.schema.TagTable;
import com.nd.rmpersonal.utils.Logger;

public class ContactColumnsV3 extends UpgradeStep {

	public ContactColumnsV3(Context ctx) {
		super(ctx,3);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		Logger.e(logTag, "start upgrade");

		// Deletes the t_tag rows whose user id column holds 9999999999 and sets max_version to 0
		// on the t_max_version row named t_tag_common.
		db.execSQL("DELETE FROM t_tag WHERE "+TagTable.USER_ID+"=9999999999");
		db.execSQL("UPDATE t_max_version SET max_version=0 WHERE table_name='t_tag_common'");
		
		db.execSQL("ALTER TABLE t_contact ADD COLUMN school VARCHAR(32);");
		db.execSQL("ALTER TABLE t_contact ADD COLUMN life_address VARCHAR(32);");
		db.execSQL("ALTER TABLE t_contact ADD COLUMN life_address_detail VARCHAR(32);");
		db.execSQL("ALTER TABLE t_diet ADD COLUMN banned_food VARCHAR;");	
		db.execSQL("ALTER TABLE t_birthday ADD COLUMN remark TEXT;");
		
		// Creates the frequency table through the same Table.execute that onCreate uses for new
		// databases.
		new FrequencyTable().execute(db);
		Logger.e(logTag, "end upgrade");
	}
}
