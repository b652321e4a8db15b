/*
 * Creates t_character, which holds a character text and a remark per row with the shared Table
 * columns, and indexes the table on edit state and user id.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 性格信息表结构
 */
public class CharacterTable extends Table {
    public static final String TABLE_NAME = "t_character";
    //创建表sql
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ," + CHARACTER + " VARCHAR ," +
            REMARK + " VARCHAR, " + Table.CUR_VERSION + " BIGINT, " +
            Table.EDIT_STATE + " TINYINT, " +
            Table.DEL_STATE + " TINYINT, " +
            Table.MODIFY_TIME + " BIGINT, " +
            Table.CREATE_TIME + " BIGINT, " +
            Table.USER_ID + " BIGINT, " +
            Table.MODULE_VERSION + " BIGINT, " +
            Table.ASSIGN_STATE + " TINYINT, " +
            Table.CREATOR_ID + " BIGINT )";

    //id
    public static final String ID = "id";
    //性格
    public static final String CHARACTER = "character";
    //备注
    public static final String REMARK = "remark";

    @Override
    public void execute(SQLiteDatabase db) {
        // Runs first because the index refers to this table.
        db.execSQL(CREATE_TABLE);
        // Builds t_character_index_edit_state_user_id. Unlike the table statement, it has no IF
        // NOT EXISTS, so it expects a database without that index.
        String indexSql = "CREATE INDEX "+TABLE_NAME+"_index_" + EDIT_STATE + "_" + USER_ID + " ON " + TABLE_NAME + "('" + EDIT_STATE + "','" + USER_ID + "')";
        db.execSQL(indexSql);
    }
}
