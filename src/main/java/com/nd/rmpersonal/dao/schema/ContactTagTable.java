/*
 * Holds the column names of the t_contact_tag table, which stores a tag name per id, and
 * execute(db) creates the table and an index on tag_name.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 联系人标签表
 */
public class ContactTagTable extends Table {
    public static final String TABLE_NAME = "t_contact_tag";
    public static final String ID = "id";
    public static final String TAG_NAME = "tag_name";

    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            TAG_NAME + " VARCHAR(255),"  +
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
        // Serves lookups by tag name. The column appears here as a literal, so it must stay equal
        // to the value of TAG_NAME.
        db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_tag_name ON " + TABLE_NAME + "('tag_name')");
    }
}
