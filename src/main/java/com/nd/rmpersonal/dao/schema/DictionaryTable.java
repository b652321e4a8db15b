/*
 * Defines t_dictionary as plain key and value text columns plus del_state, and execute(db) creates
 * it. The table has no primary key or index, so duplicate keys are allowed.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class DictionaryTable extends Table {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "t_dictionary";
    public static final String KEY = "key";
    public static final String VALUE = "value";

    public final String CREATE_TABLE = "create table if not exists "
            + TABLE_NAME + " ("
            + KEY + " VARCHAR(32) ,"
            + VALUE + " VARCHAR(32),"
            + DEL_STATE + " TINYINT)";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }
}
