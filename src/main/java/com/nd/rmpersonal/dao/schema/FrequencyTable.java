/*
 * Defines the t_frequency table, where each row names a connect_type, connect_id and connect_name
 * along with a frequency count and the last operating session. execute(db) creates the table and
 * adds no indexes.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class FrequencyTable extends Table {

    public static final String TABLE_NAME = "t_frequency";
    public static final String ID = "id";
    /**
     * 与联系人关联的类型：事件、联系人、日程
     */
    public static final String CONNECT_TYPE = "connect_type";
    /**
     * 关联类型的id
     */
    public static final String CONNECT_ID = "connect_id";
    public static final String CONNECT_NAME = "connect_name";
    /**
     * 最后一次操作的session_id
     */
    public static final String LAST_OPERATE_SESSION = "last_operate_session";
    /**
     * 频率
     */
    public static final String FREQUENCY =  "frequency";

    /**
     * Two keys apply: id must be unique, and the triple (connect_type, connect_id, connect_name)
     * is the primary key. For example, rows (event, e1, n1) and (event, e1, n2) can coexist.
     * Inserting (event, e1, n1) again fails unless the insert uses a conflict clause such as
     * replace.
     */
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) unique ," +
            CREATOR_ID + " BIGINT, " +
            CUR_VERSION + " BIGINT, " +
            EDIT_STATE + " TINYINT, " +
            DEL_STATE + " TINYINT, " +
            MODIFY_TIME + " BIGINT, " +
            CREATE_TIME + " BIGINT, " +
            MODULE_VERSION + " BIGINT, " +
            ASSIGN_STATE + " TINYINT, " +
            USER_ID + " BIGINT, " +
            CONNECT_TYPE + " VARCHAR, " +
            CONNECT_ID + " VARCHAR, " +
            CONNECT_NAME + " VARCHAR, " +
            LAST_OPERATE_SESSION + " VARCHAR, " +
            FREQUENCY + " BIGINT " +
            ",primary key(" + CONNECT_TYPE + "," + CONNECT_ID + "," + CONNECT_NAME + "))";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }
}
