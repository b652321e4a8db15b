/*
 * Version 11 upgrade step that adds two columns to t_alarm, a VARCHAR string_extra and a BIGINT
 * number_extra, logging before and after the change.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.utils.Logger;

public class AlarmColumnsV11 extends UpgradeStep {

	public AlarmColumnsV11(Context ctx) {
		super(ctx,11);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		Log.e(logTag, "start upgrade");
		Logger.e("update");
		// Existing alarm rows get NULL in both new columns because no default is given.
		db.execSQL("ALTER TABLE t_alarm ADD COLUMN string_extra VARCHAR;");
		db.execSQL("ALTER TABLE t_alarm ADD COLUMN number_extra BIGINT;");
		Log.e(logTag, "end upgrade");
		Logger.e("update ok");
	}
}
