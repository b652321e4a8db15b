/*
 * Creates t_using_time_record, one row per usage period, with start time, end time and duration as
 * BIGINT, plus the shared Table columns.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 使用时长记录表结构
 */
public class UsingTimeRecordTable extends Table {
    public static final String TABLE_NAME = "t_using_time_record";
    //创建表sql
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ," + START_TIME + " BIGINT,"  +
            END_TIME + " BIGINT,"+ DURATION + " BIGINT,"+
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
    //记录开始时间
    public static final String START_TIME = "start_time";
    //记录结束时间
    public static final String END_TIME = "end_time";
    //使用时长
    public static final String DURATION = "duration";
    @Override
    public void execute(SQLiteDatabase db) {
        // Creates only the table, with no index, and 'if not exists' lets execute run on a
        // database that already has it. CREATE_TABLE is an instance field, so reading it needs an
        // instance.
        db.execSQL(CREATE_TABLE);
    }
}
