/*
 * Creates t_attachment_log, which records an attachment name and a state that defaults to 0,
 * alongside the shared Table columns. It then adds an index on edit state and user id.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class AttachmentLogTable extends Table {
    /**
     * CREATE_TABLE below can use ID, ATTACHMENT_NAME and STATE, which are declared after it,
     * because they are compile-time static constants.
     */
    public static final String TABLE_NAME = "t_attachment_log";
    //创建表sql
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ," + ATTACHMENT_NAME + " VARCHAR ,"
            + STATE + " TINYINT DEFAULT 0 ," +
            Table.CUR_VERSION + " BIGINT, " +
            Table.EDIT_STATE + " TINYINT, " +
            Table.DEL_STATE + " TINYINT, " +
            Table.MODIFY_TIME + " BIGINT, " +
            Table.CREATE_TIME + " BIGINT, " +
            Table.CREATOR_ID + " BIGINT, " +
            Table.MODULE_VERSION + " BIGINT, " +
            Table.ASSIGN_STATE + " TINYINT, " +
            Table.USER_ID + " BIGINT )";

    //列名
    public static final String ID = "id";
    //附件名
    public static final String ATTACHMENT_NAME = "attachment_name";
    //状态
    public static final String STATE = "state";
    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        // Builds the index name t_attachment_log_index_edit_state_user_id. This statement has no
        // IF NOT EXISTS, so it expects a database that lacks this index.
        String indexSql = "CREATE INDEX "+TABLE_NAME+"_index_" + EDIT_STATE + "_" + USER_ID + " ON " + TABLE_NAME + "('" + EDIT_STATE + "','" + USER_ID + "')";
        db.execSQL(indexSql);
    }
}
