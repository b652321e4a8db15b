package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class UpgradeStep8 extends UpgradeStep{

	public UpgradeStep8(Context ctx) {
		super(ctx,8);
	}

	/**
	 * Makes no change; it only holds version 8 in the sequence.
	 */
	@Override
	public void execute(SQLiteDatabase db) {
		
	}
}
