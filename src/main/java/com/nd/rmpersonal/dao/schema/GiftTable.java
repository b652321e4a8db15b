/*
 * Names the columns of the t_gift table. Each row records a gift's images, remark, price, name,
 * type, theme, recipient contact, event and giving time. execute(db) creates the table and two
 * indexes.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class GiftTable extends Table {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "t_gift";
    public static final String ID = "id";
    /**
     * 图片
     */
    public static final String IMAGES = "images";
    public static final String REMARK = "remark";
    public static final String PRICE = "price";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    /**
     * 礼品主题
     */
    public static final String GIFT_THEME = "gift_theme";
    /**
     * 给的人
     */
    public static final String CONTACT_ID = "contact_id";
    public static final String EVENT_ID = "event_id";
    public static final String GIVING_TIME = "giving_time";

    /**
     * PRICE is declared VARCHAR(32), so prices are stored with text affinity and sort as strings,
     * for example '100' before '20'. GIVING_TIME is BIGINT and gets integer affinity.
     */
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            IMAGES + " VARCHAR(512),"  +
            REMARK + " VARCHAR(255)," +
            PRICE + " VARCHAR(32)," +
            NAME + " VARCHAR(32)," +
            TYPE + " VARCHAR(32)," +
            GIFT_THEME + " VARCHAR," +
            CONTACT_ID + " VARCHAR(36)," +
            EVENT_ID + " VARCHAR(36)," +
            GIVING_TIME + " BIGINT," +
            CUR_VERSION + " BIGINT," +
            EDIT_STATE + " TINYINT," +
            DEL_STATE + " TINYINT," +
            MODIFY_TIME + " BIGINT," +
            CREATE_TIME + " BIGINT," +
            USER_ID + " BIGINT, " +
            MODULE_VERSION + " BIGINT, " +
            ASSIGN_STATE + " TINYINT, " +
            CREATOR_ID + " BIGINT )";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        // Here the index columns run user_id first and then edit_state, the reverse of the other
        // tables, so it serves filters on user_id alone.
        db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_" + USER_ID + "_" + EDIT_STATE + " ON " + TABLE_NAME + "('" + USER_ID + "','" + EDIT_STATE + "')");
        // Three-column index led by del_state, then contact_id and user_id. It fits queries that
        // filter on deletion state and one recipient contact.
        db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_" + DEL_STATE + "_" + CONTACT_ID + "_" + USER_ID + " ON " + TABLE_NAME + "('" + DEL_STATE + "','" + CONTACT_ID + "','" + USER_ID + "')");
    }
}
