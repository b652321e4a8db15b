/*
 * Names the columns of the t_medal table, describing each medal by name, desc, type, sub_type,
 * sort, target count, hidden and ana values, and update time. execute(db) creates it without
 * indexes.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class MedalTable extends Table {
    public static final String TABLE_NAME = "t_medal";

    public static final String ID = "id";
    public static final String DESC = "desc";
    public static final String HIDDEN = "hidden";
    public static final String NAME = "name";
    public static final String ANA = "ana";
    public static final String TYPE = "type";
    public static final String SUB_TYPE = "sub_type";
    public static final String SORT = "sort";
    public static final String TARGET_COUNT = "target_count";
    public static final String UPDATE_TIME = "update_time";

    /**
     * Unlike the other tables here, CREATE_TABLE is static and can be read without an instance.
     * UPDATE_TIME is DATETIME, which gets numeric affinity.
     */
    public static final String CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
            + ID + " VARCHAR(36) primary key ,"
            + DESC + " VARCHAR(36), "
            + HIDDEN + " TINYINT, "
            + NAME + " VARCHAR(36), "
            + ANA + " TINYINT, "
            + TYPE + " BIGINT, "
            + SUB_TYPE + " BIGINT, "
            + SORT + " BIGINT, "
            + TARGET_COUNT + " BIGINT, "
            + UPDATE_TIME + " DATETIME )";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }
}
