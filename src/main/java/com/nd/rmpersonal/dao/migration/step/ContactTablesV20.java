package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.schema.MedalTable;
import com.nd.rmpersonal.dao.schema.StatisticsCountTable;
import com.nd.rmpersonal.dao.schema.UserMedalTable;
import com.nd.rmpersonal.utils.Logger;

/**
 * Version 20 upgrade step that creates the medal, user medal and statistics count tables through
 * their Table definitions, in that order, with log lines around them.
 */
public class ContactTablesV20 extends UpgradeStep{
	
	public ContactTablesV20(Context ctx) {
		super(ctx,20);
	}
	@Override
	public void execute(SQLiteDatabase db) {
		Logger.e("update db 20");
		new MedalTable().execute(db);
		new UserMedalTable().execute(db);
		new StatisticsCountTable().execute(db);		
		
		Logger.e("update db 20 ok");
	}

}
