/*
 * Describes the t_family table, which keeps marital, spouse, love-state, parent, children and
 * remark fields per id beside Table's shared sync columns. execute(db) creates the table and an
 * index on (edit_state, user_id).
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class FamilyTable extends Table {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "t_family";
    public static final String ID = "id";
    /**
     * The constant name differs from the stored column name marital_status, so queries must use
     * the constant's value rather than its name.
     */
    public static final String MARITAL_STATE = "marital_status";
    public static final String SPOUSE_OCCUPATION = "spouse_occupation";
    public static final String SPOUSE_NAME = "spouse_name";
    public static final String SPOUSE_BIRTH = "spouse_birth";
    /**
     * Stored as need_remind, without a spouse prefix. It is declared TINYINT below and so gets
     * integer affinity.
     */
    public static final String SPOUSE_NEED_REMIND = "need_remind";
    public static final String ALARM_INFO = "alarm_info";
    public static final String LOVE_STATE = "love_state";
    public static final String REMARK = "remark";
    /**
     * The value is upper case, but SQLite matches column names case-insensitively, so PARENT and
     * parent refer to the same column.
     */
    public static final String PARENT = "PARENT";
    public static final String CHILDREN = "children";

    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            MARITAL_STATE + " VARCHAR ," +
            SPOUSE_OCCUPATION + " VARCHAR ," +
            SPOUSE_NAME + " VARCHAR ," +
            SPOUSE_BIRTH + " VARCHAR ," +
            SPOUSE_NEED_REMIND + " TINYINT ," +
            ALARM_INFO + " VARCHAR ," +
            LOVE_STATE + " VARCHAR ," +
            REMARK + " VARCHAR, " +
            PARENT + " VARCHAR ," +
            CHILDREN + " VARCHAR, " +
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
