/*
 * Defines the t_entity table, keyed by entity_id, which holds sharer details and key and password
 * strings per entity. execute(db) creates it with no index.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class EntityTable extends Table {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "t_entity";
    public static final String ID = "entity_id";
    //分享人
    public static final String SHARER_ID = "sharer_id";
    //分享人昵称
    public static final String SHARER_NICK_NAME = "sharer_nick_name";
    //加密秘钥
    public static final String ENCRYPTED_KEY = "encrypted_key";
    //口令
    public static final String PASSWORD = "password";
    //妙计加密key
    public static final String USERY_KEY = "usery_key";
    //是否默认
    public static final String IS_DEFAULT = "is_default";

    /**
     * USER_ID is declared VARCHAR here, whereas the other tables in this package declare it
     * BIGINT. SQLite therefore gives this column text affinity and stores user ids as text, so
     * comparisons against it follow text rules.
     */
    public final String CREATE_TABLE = "create table if not exists "
            + TABLE_NAME + " ("
            + ID + " VARCHAR primary key,"
            + SHARER_ID + " BIGINT,"
            + SHARER_NICK_NAME + " VARCHAR,"
            + ENCRYPTED_KEY + " VARCHAR,"
            + PASSWORD + " VARCHAR,"
            + USERY_KEY + " VARCHAR,"
            + IS_DEFAULT + " TINYINT,"
            + USER_ID + " VARCHAR)";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }
}
