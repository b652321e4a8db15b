/*
 * Version 18 upgrade step that deletes the t_alarm rows whose id equals their own connect_id and
 * whose connect_type is 4; no schema change.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.utils.Logger;

public class AlarmConnectCleanupV18 extends UpgradeStep {
	public AlarmConnectCleanupV18(Context ctx) {
		super(ctx,18);
	}
	@Override
	public void execute(SQLiteDatabase db) {
		Log.e(logTag, "start upgrade");
		Logger.e("update");
		db.execSQL("DELETE FROM t_alarm WHERE id=connect_id and connect_type=4");
		Log.e(logTag, "end upgrade");
		Logger.e("update ok");
	}
}
