/*
 * Schema for t_audio: audio records with a name, cs_name, duration, a relation type and id that
 * tie them to another record, and a sync state. execute creates the table and then an index on
 * relation type and relation id.
 */
package com.nd.rmpersonal.dao.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 音频实体表结构
 */
public class AudioTable extends Table {
    public static final String TABLE_NAME = "t_audio";

    //列名
    public static final String ID = "id";
    //音频名称
    public static final String NAME = "name";
    //cs名称
    public static final String CS_NAME = "cs_name";
    //音频时长
    public static final String DURATION = "duration";
    //关联类型
    public static final String RELATION_TYPE = "relation_type";
    //关联类型的Id
    public static final String RELATION_ID = "relation_id";
    //同步状态
    public static final String SYNC_STATE = "sync_state";

    //创建表sql
    public final static String CREATE_TABLE = "create table if not exists " + TABLE_NAME +
            " (" + ID + " VARCHAR(36) primary key ," + NAME + " VARCHAR, " + CS_NAME + " VARCHAR, " +
            DURATION + " BIGINT, " + RELATION_TYPE + " TINYINT, " + RELATION_ID + " VARCHAR, " +
            Table.CREATOR_ID + " BIGINT, " +
            Table.CUR_VERSION + " BIGINT, " +
            Table.EDIT_STATE + " TINYINT, " +
            Table.DEL_STATE + " TINYINT, " +
            SYNC_STATE + " TINYINT, " +
            Table.MODIFY_TIME + " BIGINT, " +
            Table.CREATE_TIME + " BIGINT, " +
            Table.ASSIGN_STATE + " TINYINT, " +
            Table.MODULE_VERSION + " BIGINT, " +
            Table.USER_ID + " BIGINT )";
    //索引表sql
    public final static String CREATE_INDEX = "CREATE INDEX t_audio_index_"+RELATION_TYPE+"_"+RELATION_ID+
        " ON " + TABLE_NAME + "('"+RELATION_TYPE+"','"+RELATION_ID+"')";

    @Override
    public void execute(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        // Must run after the table statement. The index t_audio_index_relation_type_relation_id
        // has no IF NOT EXISTS, so execute expects a database that lacks it. The index serves
        // lookups of audio by relation type and id.
        db.execSQL(CREATE_INDEX);
    }
}
