/*
 * Describes the t_contact_tag_map table, whose rows pair a tag_id with a contact_id, and
 * execute(db) creates it with one index. Apart from its own id and the two link columns, its
 * columns come from Table's shared constants.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 联系人标签关联表
 */
public class ContactTagMapTable extends Table {
    public static final String TABLE_NAME = "t_contact_tag_map";
    public static final String ID = "id";
    public static final String TAG_ID = "tag_id";
    public static final String CONTACT_ID = "contact_id";

    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            TAG_ID + " VARCHAR, " +
            CONTACT_ID + " VARCHAR, " +
            CUR_VERSION + " BIGINT, " +
            EDIT_STATE + " TINYINT, " +
            DEL_STATE + " TINYINT, " +
            MODIFY_TIME + " BIGINT, " +
            CREATE_TIME + " BIGINT, " +
            MODULE_VERSION + " BIGINT, " +
            ASSIGN_STATE + " TINYINT, " +
            USER_ID + " BIGINT, " +
            CREATOR_ID + " BIGINT )";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        // The index names tag_id as a literal rather than through TAG_ID, so changing that
        // constant's value also requires editing this string.
        db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_tag_id_" + DEL_STATE + " ON " + TABLE_NAME + "('tag_id','" + DEL_STATE + "')");
    }
}
