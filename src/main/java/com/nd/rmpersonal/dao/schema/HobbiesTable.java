/*
 * Declares the t_hobbies table, which stores hobby, hate and remark text per id with Table's
 * shared sync columns. execute(db) creates the table and an index on (edit_state, user_id).
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class HobbiesTable extends Table {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "t_hobbies";
    public static final String ID = "id";
    public static final String HOBBY = "hobby";
    public static final String HATE = "hate";
    public static final String REMARK = "remark";
    public static final String CHARACTER = "character";

    /**
     * The hobby, hate and remark columns have no length and get text affinity. Only id is a key,
     * so inserting a duplicate id fails.
     */
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            HOBBY + " VARCHAR ," +
            HATE + " VARCHAR ," +
            REMARK + " VARCHAR, " +
            CUR_VERSION + " BIGINT, " +
            EDIT_STATE + " TINYINT, " +
            DEL_STATE + " TINYINT, " +
            MODIFY_TIME + " BIGINT, " +
            CREATE_TIME + " BIGINT, " +
            USER_ID + " BIGINT, " +
            MODULE_VERSION + " BIGINT, " +
            ASSIGN_STATE + " TINYINT, " +
            CREATOR_ID + " BIGINT )";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_" + EDIT_STATE + "_" + USER_ID + " ON " + TABLE_NAME + "('" + EDIT_STATE + "','" + USER_ID + "')");
    }
}
