package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.schema.LocationEnTable;

public class UpgradeStep7 extends UpgradeStep{

	public UpgradeStep7(Context ctx) {
		super(ctx,7);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		// Uses the same LocationEnTable definition that onCreate uses.
		new LocationEnTable().execute(db);
	}

}
