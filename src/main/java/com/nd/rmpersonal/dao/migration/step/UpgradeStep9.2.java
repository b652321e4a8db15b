package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class UpgradeStep9 extends UpgradeStep{

	public UpgradeStep9(Context ctx) {
		super(ctx,9);
	}

	/**
	 * Makes no change; it only holds version 9 in the sequence.
	 */
	@Override
	public void execute(SQLiteDatabase db) {
	}
}
