/*
 * Creates t_statistics_count, which stores a BIGINT count for each type and sub type alongside the
 * shared Table columns.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 统计计数表结构
 */
public class StatisticsCountTable extends Table {
    public static final String TABLE_NAME = "t_statistics_count";

    //列名
    public static final String ID = "id";
    //类型
    public static final String TYPE = "type";
    //子类型
    public static final String SUB_TYPE = "sub_type";
    //计数
    public static final String COUNT = "count";

    //创建表sql
    public final static String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ," + TYPE + " BIGINT, " + SUB_TYPE + " BIGINT, " + COUNT + " BIGINT, " +
            Table.CREATOR_ID + " BIGINT, " +
            Table.CUR_VERSION + " BIGINT, " +
            Table.EDIT_STATE + " TINYINT, " +
            Table.DEL_STATE + " TINYINT, " +
            Table.MODIFY_TIME + " BIGINT, " +
            Table.CREATE_TIME + " BIGINT, " +
            Table.ASSIGN_STATE + " TINYINT, " +
            Table.MODULE_VERSION + " BIGINT, " +
            Table.USER_ID + " BIGINT )";

    @Override
    public void execute(SQLiteDatabase db) {
        // Creates only the table, with no index, and 'if not exists' lets repeated calls run
        // without error. CREATE_TABLE is static, so it can be read without an instance. TYPE and
        // SUB_TYPE have INTEGER affinity, so lookups compare them as numbers.
        db.execSQL(CREATE_TABLE);
    }
}
