/*
 * Creates t_statistics_record, which stores a count and extra text for each type, year and month,
 * with the shared Table columns.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 统计记录表结构
 */
public class StatisticsRecordTable extends Table {
    /**
     * YEAR and MONTH are declared TINYINT, but SQLite gives them INTEGER affinity and stores
     * values up to 64 bits, so a four-digit year fits.
     */
    public static final String TABLE_NAME = "t_statistics_record";
    //创建表sql
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ,"  + TYPE + " TINYINT," + YEAR + " TINYINT, " + MONTH + " TINYINT, " + COUNT + " BIGINT, " + EXTRA_INFO + " VARCHAR, " +
            Table.CUR_VERSION + " BIGINT, " +
            Table.EDIT_STATE + " TINYINT, " +
            Table.DEL_STATE + " TINYINT, " +
            Table.MODIFY_TIME + " BIGINT, " +
            Table.CREATE_TIME + " BIGINT, " +
            Table.MODULE_VERSION + " BIGINT, " +
            Table.ASSIGN_STATE + " TINYINT, " +
            Table.USER_ID + " BIGINT, " +
            Table.CREATOR_ID + " BIGINT )";

    //id
    public static final String ID = "id";
    //类型
    public static final String TYPE = "type";
    //年
    public static final String YEAR = "year";
    //月
    public static final String MONTH = "month";
    //计数
    public static final String COUNT = "count";
    //额外信息
    public static final String EXTRA_INFO = "extra_info";

    @Override
    public void execute(SQLiteDatabase db) {
        // With no index and 'if not exists', execute can run on a database that already has the
        // table.
        db.execSQL(CREATE_TABLE);
    }
}
