/*
 * Version 4 upgrade step that creates the character table and then adds four VARCHAR columns to
 * t_family.
 */
package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.schema.CharacterTable;
import com.nd.rmpersonal.utils.Logger;

public class FamilyColumnsV4 extends UpgradeStep {

	public FamilyColumnsV4(Context ctx) {
		super(ctx,4);
	}

	@Override
	public void execute(SQLiteDatabase db) {
		Logger.e(logTag, "start upgrade");
		
		// Uses the same Table.execute as onCreate, so databases that are upgraded and databases
		// created new end up with this table.
		new CharacterTable().execute(db);
		
		db.execSQL("ALTER TABLE t_family ADD COLUMN spouse_name VARCHAR ;");
		db.execSQL("ALTER TABLE t_family ADD COLUMN spouse_birth VARCHAR ;");
		db.execSQL("ALTER TABLE t_family ADD COLUMN love_state VARCHAR ;");
		db.execSQL("ALTER TABLE t_family ADD COLUMN PARENT VARCHAR ;");
		
		Logger.e(logTag, "end upgrade");
	}
}
