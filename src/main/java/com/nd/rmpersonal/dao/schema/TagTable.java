/*
 * Creates t_tag, whose rows hold a name, a sequence for ordering that defaults to 0, three
 * category levels and a type, plus the shared Table columns. execute then indexes the table on
 * edit state and user id.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class TagTable extends Table {
    /**
     * TagTable declares no USER_ID of its own, so TagTable.USER_ID in UpgradeStep7 resolves to
     * Table.USER_ID, which is user_id.
     */
    public static final String TABLE_NAME = "t_tag";
    //创建表sql
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ," + TAG_NAME + " VARCHAR(32) ,"
            + SEQUENCE + " TINYINT DEFAULT 0 ," + CATEGORY_ONE + " VARCHAR(32) ," +
            CATEGORY_TWO + " VARCHAR(32), " + CATEGORY_THREE + " VARCHAR(32), " + TYPE + " VARCHAR(32), " +
            Table.CUR_VERSION + " BIGINT, " +
            Table.EDIT_STATE + " TINYINT, " +
            Table.DEL_STATE + " TINYINT, " +
            Table.MODIFY_TIME + " BIGINT, " +
            Table.CREATE_TIME + " BIGINT, " +
            Table.MODULE_VERSION + " BIGINT, " +
            Table.ASSIGN_STATE + " TINYINT, " +
            Table.USER_ID + " BIGINT, " +
            Table.CREATOR_ID + " BIGINT )";

    //列名
    public static final String ID = "id";
    //标签名字
    public static final String TAG_NAME = "tag_name";
    //序号，用于排序
    public static final String SEQUENCE = "sequence";
    //标签分类一
    public static final String CATEGORY_ONE = "category_one";
    //标签分类二
    public static final String CATEGORY_TWO = "category_two";
    //标签分类三
    public static final String CATEGORY_THREE = "category_three";
    //类型
    public static final String TYPE = "type";
    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        // Builds t_tag_index_edit_state_user_id. With no IF NOT EXISTS it expects the index to be
        // absent, whereas the table statement tolerates an existing table.
        String indexSql = "CREATE INDEX "+TABLE_NAME+"_index_" + EDIT_STATE + "_" + USER_ID +
                " ON " + TABLE_NAME + "('" + EDIT_STATE + "','" + USER_ID + "')";
        db.execSQL(indexSql);
    }
}
