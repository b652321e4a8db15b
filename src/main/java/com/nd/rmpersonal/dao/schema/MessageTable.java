/*
 * Defines the message table's columns and, when execute is given an open database, creates the
 * table plus an index over edit state and user id.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class MessageTable extends Table {

	public static final String ID="id";
	public static final String STYLE="style";
	public static final String TYPE="type";
	public static final String MESSAGE="message";
	public static final String TABLE_NAME="t_message";

	/**
	 * The shared bookkeeping columns are named by constants inherited from Table, and id is the
	 * primary key, so no two rows may share an id.
	 */
	public final String CREATE_TABLE = "create table if not exists "
		+TABLE_NAME+" ("
		+ID+" VARCHAR(36) primary key ,"
		+MESSAGE+" VARCHAR ,"
		+STYLE+" VARCHAR(32) ,"
		+TYPE+" VARCHAR(32), "
		+ CUR_VERSION + " BIGINT, "
		+ EDIT_STATE + " TINYINT, "
		+ DEL_STATE + " TINYINT, "
		+ MODIFY_TIME + " BIGINT, "
		+ CREATE_TIME + " BIGINT, "
		+ MODULE_VERSION + " BIGINT, "
		+ ASSIGN_STATE + " TINYINT, "
		+ USER_ID + " BIGINT, "
		+ CREATOR_ID + " BIGINT "
		+ ")";


	@Override
	public void execute(SQLiteDatabase db) {
		 db.execSQL(CREATE_TABLE);
		 // The index name is the table name, then "_index_", then the two column names joined by
		 // an underscore.
		 db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_" + EDIT_STATE + "_" + USER_ID + " ON "
			+ TABLE_NAME + "('"+ EDIT_STATE + "','" + USER_ID +"')");

	}
}
