/*
 * Names the columns of the t_event table and builds its CREATE statement, and execute(db) creates
 * the table and one composite index. Each event row carries media references (audio, reception
 * audio, images, business card), participants, place, time, theme, type and free text. These sit
 * beside state, privacy, relation and sync columns, some of which are inherited from Table.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

public class EventTable extends Table {

    public static final String TABLE_NAME = "t_event";
    public static final String ID = "id";
    /**
     * 语音
     */
    public static final String AUDIO = "audio";
    /**
     * 图片
     */
    public static final String IMAGES = "images";
    /**
     * 名片
     */
    public static final String BUSINESS_CARD = "business_card";

    public static final String CONTACT_PERSONS = "contact_persons";
    public static final String EVENT_ADDRESS = "event_address";
    public static final String EVENT_TIME = "event_time";
    public static final String EVENT_REMARK = "event_remark";
    public static final String EVENT_THEME = "event_theme";
    public static final String EVENT_TYPE = "event_type";
    /**
     * 精准匹配
     */
    public static final String MATCH = "match";
    /**
     * 沟通内容
     */
    public static final String MEETING_CONTENT = "meeting_content";
    public static final String STATE_MODIFY_TIME = "state_modify_time";
    public static final String STATE = "state";
    /**
     * 是否为隐私
     */
    public static final String IS_PRIVATE = "is_private";

    /**
     * 关联联系人ID
     */
    public static final String RELATION_ID = "relation_id";
    /**
     * 创建者id
     */
    public static final String CREATOR_ID = "creator_id";

    /**
     * 接待口述
     */
    public static final String RECEPTION_AUDIO = "reception_audio";

    /**
     * EVENT_TIME is declared DATETIME, which SQLite maps to numeric affinity, so the column
     * accepts numbers or text as callers store them. The VARCHAR(512) and VARCHAR(255) limits are
     * not enforced, and only id is a key.
     */
    public final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            ID + " VARCHAR(36) primary key ," +
            AUDIO + " VARCHAR(512) ," +
            RECEPTION_AUDIO + " VARCHAR ," +
            IMAGES + " VARCHAR(512), " +
            BUSINESS_CARD + " VARCHAR(512), " +
            CONTACT_PERSONS + " VARCHAR(512), " +
            EVENT_ADDRESS + " VARCHAR(255), " +
            EVENT_TIME + " DATETIME, " +
            EVENT_REMARK + " VARCHAR(255), " +
            EVENT_THEME + " VARCHAR(255), " +
            EVENT_TYPE + " VARCHAR(25), " +
            MATCH + " TEXT, " +
            MEETING_CONTENT + " VARCHAR, " +
            STATE + " TINYINT, " +
            STATE_MODIFY_TIME + " BIGINT, " +
            CREATOR_ID + " BIGINT, " +
            IS_PRIVATE + " TINYINT, " +
            CUR_VERSION + " BIGINT, " +
            EDIT_STATE + " TINYINT, " +
            DEL_STATE + " TINYINT, " +
            MODIFY_TIME + " BIGINT, " +
            CREATE_TIME + " BIGINT, " +
            ASSIGN_STATE + " TINYINT, " +
            RELATION_ID + " VARCHAR(36), " +
            MODULE_VERSION + " BIGINT, " +
            USER_ID + " BIGINT )";

    @Override
    public void execute(SQLiteDatabase db) {
        // The table must exist before the index below can be created on it.
        db.execSQL(CREATE_TABLE);
        // Index on (edit_state, user_id). Like the other index statements in this package it lacks
        // 'if not exists', so execute should run only once per database.
        db.execSQL("CREATE INDEX " + TABLE_NAME + "_index_" + EDIT_STATE + "_" + USER_ID + " ON " + TABLE_NAME + "('" + EDIT_STATE + "','" + USER_ID + "')");
    }
}
