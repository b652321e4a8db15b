/*
 * Creates the t_location_cn table from the column names inherited from LocationTable. execute(db)
 * runs the stored statement and adds no index. The layout matches LocationEnTable apart from the
 * table name.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class LocationCnTable extends LocationTable {
    public static final String TABLE_NAME = "t_location_cn";
    private final String sql =  "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            NAME + " VARCHAR ," +
            ENNAME + " VARCHAR ," +
            PINYIN + " VARCHAR ," +
            PY + " VARCHAR ," +
            SEARCHKEY + " VARCHAR ," +
            LEVEL + " TINYINT, " +
            IS_LEAF + " TINYINT, " +
            PARENT + " VARCHAR )";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(sql);
    }
}
