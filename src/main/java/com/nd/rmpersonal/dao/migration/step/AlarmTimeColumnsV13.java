/*
 * Version 13 upgrade step that adds four columns to t_alarm and then clears part of t_message.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.dao.schema.MessageTable;
import com.nd.rmpersonal.utils.Logger;

public class AlarmTimeColumnsV13 extends UpgradeStep {

	public AlarmTimeColumnsV13(Context ctx) {
		super(ctx,13);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		Log.e(logTag, "start upgrade");
		Logger.e("update");
		// The three timestamp columns are BIGINT and out_date is TINYINT; all four start as NULL
		// in existing rows.
		db.execSQL("ALTER TABLE t_alarm ADD COLUMN target_time_stamp BIGINT;");
		db.execSQL("ALTER TABLE t_alarm ADD COLUMN next_target_time_stamp BIGINT;");
		db.execSQL("ALTER TABLE t_alarm ADD COLUMN next_notify_time_stamp BIGINT;");
		db.execSQL("ALTER TABLE t_alarm ADD COLUMN out_date TINYINT;");
		
		// Removes the t_message rows whose user id column holds 9999999999. It then sets
		// max_version to 0 for the t_message entry in t_max_version.
		db.execSQL("DELETE FROM t_message WHERE "+MessageTable.USER_ID+"=9999999999");
		db.execSQL("UPDATE t_max_version SET max_version=0 WHERE table_name='t_message'");
		
		Log.e(logTag, "end upgrade");
		Logger.e("update ok");
	}
}
