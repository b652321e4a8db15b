/*
 * Defines t_max_version, which stores a max_version number alongside a table_name and user_id.
 * execute(db) creates it with no key or index, so repeated table_name and user_id pairs are not
 * rejected.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class MaxVersionTable extends Table {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "t_max_version";
    public static final String MAX_VERSION = "max_version";
    public static final String COLUMN_TABLE_NAME = "table_name";

    public final String CREATE_TABLE = "create table if not exists "
            + TABLE_NAME + " ("
            + MAX_VERSION + " BIGINT ,"
            + COLUMN_TABLE_NAME + " VARCHAR(32) ,"
            + USER_ID + " BIGINT )";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }
}
