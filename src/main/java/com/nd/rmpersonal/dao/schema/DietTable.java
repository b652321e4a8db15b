/*
 * Lists the columns of the t_diet table, which stores taste preference, cuisine, banned food and
 * remark text per id next to Table's shared sync columns. execute(db) creates the table and then
 * its index.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class DietTable extends Table {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "t_diet";
    public static final String ID = "id";
    public static final String TASTE_PREFERENCE = "taste_preference";
    // 菜系
    public static final String CUISINE = "cuisine";
    public static final String BANNED_FOOD = "banned_food";
    public static final String REMARK = "remark";

    /**
     * The diet fields are declared VARCHAR without a length and get text affinity in SQLite. Only
     * id is a key, so a repeated id is rejected on insert.
     */
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            TASTE_PREFERENCE + " VARCHAR ," +
            CUISINE + " VARCHAR ," +
            BANNED_FOOD + " VARCHAR ," +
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
        // Index on (edit_state, user_id) in that order, so it helps queries that filter on
        // edit_state first.
        db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_" + EDIT_STATE + "_" + USER_ID + " ON " + TABLE_NAME + "('" + EDIT_STATE + "','" + USER_ID + "')");
    }
}
