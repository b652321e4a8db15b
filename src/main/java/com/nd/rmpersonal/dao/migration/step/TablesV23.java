/*
 * Version 23 upgrade step, the highest registered, that creates the using-time record table and
 * the statistics record table through their Table definitions.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.schema.StatisticsRecordTable;
import com.nd.rmpersonal.dao.schema.UsingTimeRecordTable;

public class TablesV23 extends UpgradeStep {

	public TablesV23(Context ctx) {
		super(ctx, 23);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		new UsingTimeRecordTable().execute(db);
		new StatisticsRecordTable().execute(db);
	}

}
